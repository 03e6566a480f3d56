/*
 * Records one medication's status for an entry: the entry and medication ids, an integer took
 * value, and the doses taken and prescribed with their units. It can load the rows for many
 * entries at once, format the taken dose for charts, and convert to and from CSV rows.
 */
package my.tracker.models;

import android.text.TextUtils;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntryMedication extends SugarRecord {
    public Long entry;
    public Long medication;
    public int took;
    public double dosetook;
    public String unitstook;
    public double doseprescribed;
    public String unitsprescribed;

    public static List<EntryMedication> getMedicationsForEntries(Collection<EntryV2> entries) {

        List<String> entryIds = new ArrayList<>();
        for (EntryV2 entry: entries) {
            if (entry != null) {
                entryIds.add(String.valueOf(entry.getId()));
            }
        }

        // Builds an IN clause from the entry ids, for example "entry in (3,7)"; null entries are
        // skipped.
        String ids = "(" + TextUtils.join(",", entryIds.toArray(new String[entryIds.size()])) + ")";
        String query = "entry in " + ids;

        return EntryMedication.find(EntryMedication.class, query);
    }

    public String getChartDoseTook() {
        // Whole doses drop the decimal part, so 2.0 gives "2", while 1.5 stays "1.5".
        if (this.dosetook % 1 == 0) {
            return Integer.toString((int) this.dosetook);
        } else {
            return Double.toString(this.dosetook);
        }
    }

    public static final String CSV_FILENAME = "entry_medication.csv";
    public static final String[] CSV_HEADING = new String[]{"ID", "ENTRY", "MEDICATION", "TOOK", "DOSETOOK", "UNITSTOOK", "DOSEPRESCRIBED", "UNITSPRESCRIBED"};


    /**
     * Always writes eight fields in CSV_HEADING order, so exported rows take the eight-field path
     * in fromArray.
     */
    public String[] toArray() {
        return new String[]{
                Long.toString(getId()),
                Long.toString(entry),
                Long.toString(medication),
                Integer.toString(took),
                Double.toString(dosetook),
                unitstook,
                Double.toString(doseprescribed),
                unitsprescribed
        };
    }

    public static EntryMedication fromArray(String[] arr) {
        EntryMedication res = new EntryMedication();

        // Both five-field and eight-field rows are accepted. With five fields, unitstook,
        // doseprescribed and unitsprescribed keep their defaults of null, 0 and null.
        if (arr == null || (arr.length != 5 && arr.length != 8)) {
            return null;
        }

        res.setId(Long.parseLong(arr[0]));
        res.entry = Long.parseLong(arr[1]);
        res.medication = Long.parseLong(arr[2]);
        res.took = Integer.parseInt(arr[3]);
        res.dosetook = Double.parseDouble(arr[4]);

        if (arr.length == 8) {
            res.unitstook = arr[5];
            res.doseprescribed = arr[6] != null ? Double.parseDouble(arr[6]) : 0;
            res.unitsprescribed = arr[7];
        }
        return res;
    }
}
