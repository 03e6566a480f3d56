/*
 * Medication is a Sugar ORM record for one medication: its name, dose, units, integer codes for
 * time of day and frequency, a visibility flag, a sort order and an editable-until timestamp. The
 * codes are converted through the dbVal and fromDbVal methods of TimeOfDay and Frequency. The list
 * finders all order by sort_order and then id. toArray and fromArray use the nine positions of
 * CSV_HEADING, so a CSV row can be rebuilt into a record.
 */
package my.tracker.models;

import android.content.Context;
import android.text.TextUtils;

import com.orm.SugarRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import my.tracker.util.StringUtil;

public class Medication extends SugarRecord {

    public static final String CSV_FILENAME = "medication.csv";
    public static final String[] CSV_HEADING = {"ID", "NAME", "DOSE", "UNITS", "AMPM", "VISIBLE", "FREQUENCY", "SORTORDER", "EDITABLEUNTIL"};
    /**
     * Shared by toArray and fromArray, so exported timestamps carry a numeric zone offset such as
     * +0100 and parse back with the same pattern.
     */
    public static final SimpleDateFormat niceDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    public String name;
    public double dose; // e.g.: 2 ml
    public String units;
    public int frequency;
    public int amPm;
    public boolean visible = true;
    public int sortOrder;
    public Date editable_until;

    public void setTimeOfDay(TimeOfDay timeOfDay) {
        this.amPm = timeOfDay.dbVal();
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency.dbVal();
    }

    public TimeOfDay getTimeOfDay() {
        return TimeOfDay.fromDbVal(amPm);
    }

    public Frequency getFrequency() {
        return Frequency.fromDbVal(frequency);
    }

    /**
     * Returns rows whose visible flag is stored as 1; rows with the same sort_order fall back to
     * ascending id.
     */
    public static List<Medication> getAvailableMedications() {
        String[] params = {"1"};
        return find(Medication.class, "visible = ?", params, null, "sort_order, id", null);
    }

    /**
     * Matches the stored frequency code 0, whatever the row's visibility.
     */
    public static List<Medication> getEverydayMedications() {
        String[] params = {"0"};
        return find(Medication.class, "frequency = ?", params, null, "sort_order, id", null);
    }

    /**
     * The ids in extras are written into the SQL text and only the visible flag is bound, e.g.
     * extras {4, 9} gives visible = ? or id in (4,9).
     */
    public static List<Medication> getAvailableMedicationsPlusExtras(Set<Long> extras) {
        List<String> extraStrings = new ArrayList<>();
        for (Long extra : extras) {
            extraStrings.add(String.valueOf(extra));
        }
        String subSql = "(" + TextUtils.join(",", extraStrings.toArray(new String[extraStrings.size()])) + ")";
        String query = "visible = ? or id in " + subSql;
        String[] params = {"1"};
        return find(Medication.class, query, params, null, "sort_order, id", null);
    }

    public static List<Medication> getAllMedications() {
        return find(Medication.class, null, null, null, "sort_order, id", null);
    }

    /**
     * Returns the visible row with the highest sort_order, with ties going to the highest id, or
     * null when nothing is visible.
     */
    public static Medication getLastMedication() {
        List<Medication> medicationList = getAvailableMedications();
        if (medicationList.isEmpty()) {
            return null;
        }
        return medicationList.get(medicationList.size()-1);
    }

    public static Medication getMedication(TimeOfDay timeOfDay, Frequency freq, String name) {
        // All three values must match; no order is requested, so among several matches the first
        // is whichever row the database returns.
        List<Medication> potentials = find(Medication.class, "am_pm = ? and frequency = ? and name = ?",
                timeOfDay.strDbVal(), freq.strDbVal(), name);
        if (potentials.size() > 0) {
            return potentials.get(0);
        }
        return null;
    }

    public String getLabel(Context context) {
        StringUtil stringUtil = new StringUtil(context);
        return stringUtil.getMedicationLabel(name, dose, units, getTimeOfDay(), getFrequency(), null);
    }

    public String getReportLabel(Context context) {
        StringUtil stringUtil = new StringUtil(context);
        return stringUtil.getMedicationReportLabel(context, name, units, getTimeOfDay(), getFrequency());
    }

    /**
     * Needs an id and a non-null editable_until, since both are passed to methods that take a
     * value; the field order follows CSV_HEADING.
     */
    public String[] toArray() {
        return new String[] {
                Long.toString(getId()), name, Double.toString(dose), units, Integer.toString(amPm), Boolean.toString(visible),
                Integer.toString(frequency), Integer.toString(sortOrder), niceDateFormat.format(editable_until)
        };
    }

    /**
     * Returns null unless there are exactly nine fields. Bad numbers throw NumberFormatException
     * and a bad timestamp throws ParseException. visible becomes true only for the text true, in
     * any case.
     */
    public static Medication fromArray(String[] parts) throws ParseException {
        Medication med = new Medication();
        if (parts == null || parts.length != 9) {
            return null;
        }
        med.setId(Long.parseLong(parts[0]));
        med.name = parts[1];
        med.dose = Double.parseDouble(parts[2]);
        med.units = parts[3];
        med.amPm = Integer.parseInt(parts[4]);
        med.visible = Boolean.parseBoolean(parts[5]);
        med.frequency = Integer.parseInt(parts[6]);
        med.sortOrder = Integer.parseInt(parts[7]);
        med.editable_until = niceDateFormat.parse(parts[8]);
        return med;
    }
}
