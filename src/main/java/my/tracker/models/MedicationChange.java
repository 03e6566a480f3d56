/*
 * MedicationChange is a Sugar ORM record pairing the old and new name, dose, units, time-of-day
 * code and frequency code of one medication. It is tied to that medication by its id and to a day
 * by a date string. getOldDescription and getNewDescription turn each side into a label through
 * StringUtil, decoding the codes with TimeOfDay and Frequency. The finders look changes up by
 * medication and date, and toArray and fromArray carry the eleven CSV fields of CSV_HEADING.
 */
package my.tracker.models;

import android.content.Context;
import android.text.TextUtils;

import com.orm.SugarRecord;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import my.tracker.util.DateUtil;
import my.tracker.util.StringUtil;

public class MedicationChange extends SugarRecord {

    public static final String CSV_FILENAME = "medication_change.csv";
    public static final String[] CSV_HEADING = {"ID", "MEDICATION", "OLDDOSE", "NEWDOSE", "OLDUNITS", "NEWUNITS",
            "OLDAMPM", "NEWAMPM", "OLDFREQUENCY", "NEWFREQUENCY", "DATE (YYYY-MM-DD)"};

    public Long medication; // FK to Medication table ID
    public String oldname;
    public String newname;
    public double olddose;
    public double newdose;
    public String oldunits;
    public String newunits;
    public int oldampm;
    public int newampm;
    public int oldfrequency;
    public int newfrequency;
    /**
     * Stored as text: the finders compare and sort it as a string, and getDate parses it with
     * EntryV2.dbDateFormat.
     */
    public String date;

    public Date getDate() throws ParseException {
        return EntryV2.dbDateFormat.parse(date);
    }

    public String getOldDescription(Context context) {
        StringUtil manager = new StringUtil(context);
        return manager.getMedicationLabel(oldname, olddose, oldunits, TimeOfDay.fromDbVal(oldampm), Frequency.fromDbVal(oldfrequency), null);
    }

    public String getNewDescription(Context context) {
        StringUtil manager = new StringUtil(context);
        return manager.getMedicationLabel(newname, newdose, newunits, TimeOfDay.fromDbVal(newampm), Frequency.fromDbVal(newfrequency), null);
    }

    /**
     * Fetches at most one row for this day and medication. When none exists, the returned record
     * has only date set, so the caller must fill in medication and the values. medicationId must
     * be non-null because it is unboxed for Long.toString.
     */
    public static MedicationChange getMedicationChangeForDateOrNewInstance(Date date, Long medicationId) {
        String niceDate = DateUtil.cleanDate(date);
        List<MedicationChange> potentials = find(MedicationChange.class, "date = ? and medication = ?",
                new String[]{niceDate, Long.toString(medicationId)}, null, null, "1");
        if (potentials.isEmpty()) {
            MedicationChange change = new MedicationChange();
            change.date = niceDate;
            // don't save new instance to the database
            return change;
        } else {
            return potentials.get(0);
        }
    }

    /**
     * Sorts the date column as text in descending order and keeps one row; returns null when the
     * medication has no changes.
     */
    public static MedicationChange getMostRecentMedicationChange(Long medicationId) {
        List<MedicationChange> potentials = find(MedicationChange.class, "medication = ?",
                new String[]{Long.toString(medicationId)}, null, "date desc", "1");
        if (potentials.isEmpty()) {
            return null;
        }
        return potentials.get(0);
    }

    public static List<MedicationChange> getMedicationChangesForDates(List<String> dates) {
        // Builds one placeholder per date, so three dates give date in (?,?,?), with the dates
        // bound in list order.
        String subSql = "(" + TextUtils.join(",", Collections.nCopies(dates.size(), "?")) + ")";
        String query = "date in " + subSql;
        return find(MedicationChange.class, query, dates.toArray(new String[dates.size()]));
    }

    /**
     * No old or new name is written, so those fields come back null after a re-import. medication
     * and the id must be non-null because both are unboxed.
     */
    public String[] toArray() {
        return new String[] {
                Long.toString(getId()), Long.toString(medication), Double.toString(olddose), Double.toString(newdose),
                oldunits, newunits, Integer.toString(oldampm), Integer.toString(newampm), Integer.toString(oldfrequency),
                Integer.toString(newfrequency), date
        };
    }

    /**
     * Returns null unless there are exactly eleven fields. Bad numbers throw
     * NumberFormatException, and the date text is kept without parsing.
     */
    public static MedicationChange fromArray(String[] parts) {
        MedicationChange change = new MedicationChange();
        if (parts == null || parts.length != 11) {
            return null;
        }
        change.setId(Long.parseLong(parts[0]));
        change.medication = Long.parseLong(parts[1]);
        change.olddose = Double.parseDouble(parts[2]);
        change.newdose = Double.parseDouble(parts[3]);
        change.oldunits = parts[4];
        change.newunits = parts[5];
        change.oldampm = Integer.parseInt(parts[6]);
        change.newampm = Integer.parseInt(parts[7]);
        change.oldfrequency = Integer.parseInt(parts[8]);
        change.newfrequency = Integer.parseInt(parts[9]);
        change.date = parts[10];
        return change;
    }
}
