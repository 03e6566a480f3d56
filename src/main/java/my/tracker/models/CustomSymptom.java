/*
 * Stores user-defined symptoms through Sugar ORM and provides the queries that list them, plus
 * conversion to and from CSV rows. Each listing query orders by sort_order and then id, so
 * symptoms with equal sortOrder fall back to id order. Most queries filter on visible = 1, but
 * getAllCustomSymptoms and getCustomSymptom ignore visibility. The type column holds
 * SymptomType.dbVal() and is read back through getType.
 */
package my.tracker.models;

import androidx.annotation.Nullable;

import com.orm.SugarRecord;

import java.util.List;

public class CustomSymptom extends SugarRecord {
    public String name;
    public int type;
    public int sortOrder;
    public boolean visible = true;

    public void setType(SymptomType type) {
        this.type = type.dbVal();
    }

    public SymptomType getType() {
        return SymptomType.fromDbVal(this.type);
    }

    public static List<CustomSymptom> getAvailableCustomSymptoms() {
        return find(CustomSymptom.class, "visible = 1", null, null, "sort_order, id", null);
    }

    public static List<CustomSymptom> getAvailableCustomSymptomsForGraph() {
        // Only symptoms whose stored type value is 0 or 1 are returned here.
        return find(CustomSymptom.class, "visible = 1 AND type in (0,1)", null, null, "sort_order, id", null);
    }

    public static List<CustomSymptom> getAllCustomSymptoms() {
        return find(CustomSymptom.class, null, null, null, "sort_order, id", null);
    }

    public static List<CustomSymptom> getAvailableLowHighCustomSymptoms() {
        return find(CustomSymptom.class, "visible = 1 and type = " + SymptomType.CHOICE.dbVal(), null, null, "sort_order, id", null);
    }

    public static List<CustomSymptom> getAvailableYesNoCustomSymptoms() {
        return find(CustomSymptom.class, "visible = 1 and type = " + SymptomType.BOOLEAN.dbVal(), null, null, "sort_order, id", null);
    }

    public static List<CustomSymptom> getAvailableNumberCustomSymptoms() {
        return find(CustomSymptom.class, "visible = 1 and type = " + SymptomType.NUMBER.dbVal(), null, null, "sort_order, id", null);
    }

    /**
     * Returns the visible symptom that sorts last, or null when none is visible.
     */
    public static CustomSymptom getLastCustomSymptom() {
        List<CustomSymptom> visibleSymptoms = getAvailableCustomSymptoms();
        return visibleSymptoms.isEmpty() ? null : visibleSymptoms.get(visibleSymptoms.size() - 1);
    }

    @Nullable
    public static CustomSymptom getCustomSymptom(SymptomType type, String name) {
        // Matches hidden symptoms too; if several share the type and name, the first row returned
        // wins.
        List<CustomSymptom> customSymptomsWithName = find(CustomSymptom.class, "type = ? and name = ?", type.strDbVal(), name);
        if (customSymptomsWithName.size() > 0) {
            return customSymptomsWithName.get(0);
        } else {
            return null;
        }
    }

    public static final String CSV_FILENAME = "custom_symptom.csv";
    public static final String[] CSV_HEADING = new String[]{"ID", "NAME", "TYPE", "SORTORDER", "VISIBLE"};

    /**
     * Field order matches CSV_HEADING, and fromArray reads the same positions.
     */
    public String[] toArray() {
        return new String[]{
                Long.toString(getId()),
                name,
                Integer.toString(type),
                Integer.toString(sortOrder),
                Boolean.toString(visible)
        };
    }

    public static CustomSymptom fromArray(String[] arr) {
        CustomSymptom res = new CustomSymptom();

        // Rows with anything other than exactly five fields are rejected with null; a malformed
        // ID, TYPE or SORTORDER throws NumberFormatException instead.
        if (arr == null || arr.length != 5) {
            return null;
        }

        res.setId(Long.parseLong(arr[0]));
        res.name = arr[1];
        res.type = Integer.parseInt(arr[2]);
        res.sortOrder = Integer.parseInt(arr[3]);
        // Any text other than "true", in any letter case, reads as false.
        res.visible = Boolean.parseBoolean(arr[4]);
        return res;
    }
}
