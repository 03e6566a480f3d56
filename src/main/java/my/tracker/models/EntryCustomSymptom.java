/*
 * Holds one value recorded for a custom symptom on a given entry, linking the entry id and the
 * symptom id. It can fetch the rows for many entries at once, format the value for a chart cell,
 * and convert to and from CSV rows.
 */
package my.tracker.models;

import android.text.TextUtils;

import com.orm.SugarRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntryCustomSymptom extends SugarRecord {
    public Long entry;
    public Long symptom;
    public Double value;

    public static List<EntryCustomSymptom> getCustomSymptomsForEntries(Collection<EntryV2> entries) {

        List<String> entryIds = new ArrayList<>();
        for (EntryV2 entry: entries) {
            if (entry != null) {
                entryIds.add(String.valueOf(entry.getId()));
            }
        }

        // The ids go straight into an IN clause: entries with ids 3 and 7 give "entry in (3,7)",
        // and an empty or all-null collection gives "entry in ()".
        String ids = "(" + TextUtils.join(",", entryIds.toArray(new String[entryIds.size()])) + ")";
        String query = "entry in " + ids;

        return EntryCustomSymptom.find(EntryCustomSymptom.class, query);
    }

    public static DecimalFormat doubleFormat = new DecimalFormat("###");

    /**
     * For BOOLEAN, 1 shows noValue and 2 shows yesValue. For other types, whole numbers lose their
     * decimal part, so 5.0 gives "5", while 2.5 stays "2.5".
     */
    public String getChartValue(SymptomType type, String yesValue, String noValue) {
        if (this.value == null) {
            return "";
        } else if (type == SymptomType.BOOLEAN) {
            if (this.value == 1) {
                return noValue;
            } else if (this.value == 2) {
                return yesValue;
            } else {
                return "";
            }
        } else if( this.value % 1 == 0 ) {
            return doubleFormat.format(this.value);
        } else {
            return Double.toString( this.value );
        }
    }

    public static final String CSV_FILENAME = "entry_custom_symptom.csv";
    public static final String[] CSV_HEADING = new String[]{"ID", "ENTRY", "SYMPTOM", "VALUE"};

    public String[] toArray() {
        return new String[]{
                Long.toString(getId()),
                Long.toString(entry),
                Long.toString(symptom),
                this.value == null ? "" : Double.toString(this.value)
        };
    }

    public static EntryCustomSymptom fromArray(String[] arr) {
        EntryCustomSymptom res = new EntryCustomSymptom();

        if (arr == null || arr.length != 4) {
            return null;
        }

        res.setId(Long.parseLong(arr[0]));
        res.entry = Long.parseLong(arr[1]);
        res.symptom = Long.parseLong(arr[2]);
        // An empty VALUE field, which toArray writes for a null value, reads back as null.
        res.value = "".equals(arr[3]) ? null : Double.parseDouble(arr[3]);
        return res;
    }
}
