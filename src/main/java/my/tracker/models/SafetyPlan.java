/*
 * SafetyPlan is a Sugar ORM record holding six free-text sections. getActivePlan picks one row out
 * of however many exist, and toArray and fromArray map a row to and from the seven CSV fields of
 * CSV_HEADING.
 */
package my.tracker.models;

import com.orm.SugarRecord;

import java.text.ParseException;
import java.util.List;

public class SafetyPlan extends SugarRecord {

    public static final String CSV_FILENAME = "safety_plan.csv";
    public static final String[] CSV_HEADING = {"ID", "WARNINGSIGNS", "COPINGSTRATEGIES", "REASONSTOLIVE",
            "DISTRACTIONS", "PEOPLE", "ENVIRONMENT"};

    public String warningSigns;
    public String copingStrategies;
    public String reasonsToLive;
    public String distractions;
    public String people;
    public String environment;

    public static SafetyPlan getActivePlan() {
        // the plan with the lowest id is the active one
        List<SafetyPlan> firstPlan = find(SafetyPlan.class, null, null, null, "id", "1");
        if (firstPlan.size() > 0) {
            return firstPlan.get(0);
        } else {
            return null;
        }
    }

    public String[] toArray() {
        return new String[] {
                Long.toString(getId()), warningSigns, copingStrategies, reasonsToLive,
                distractions, people, environment
        };
    }

    /**
     * Returns null unless exactly seven fields are given. Only the id is parsed, so a non-numeric
     * id throws NumberFormatException, and the text fields are copied as they stand.
     */
    public static SafetyPlan fromArray(String[] parts) throws ParseException {
        SafetyPlan plan = new SafetyPlan();
        if (parts == null || parts.length != 7) {
            return null;
        }
        plan.setId(Long.parseLong(parts[0]));
        plan.warningSigns = parts[1];
        plan.copingStrategies = parts[2];
        plan.reasonsToLive = parts[3];
        plan.distractions = parts[4];
        plan.people = parts[5];
        plan.environment = parts[6];
        return plan;
    }
}
