/*
 * Stores one diary entry per day through Sugar ORM, keyed by a date string, with integer ratings,
 * sleep hours, weight and a note. Medication, custom symptom and timestamped note rows point back
 * to an entry by its id, and the instance methods fetch them with "entry = ?" queries. Static
 * methods look entries up by date or date range, relying on dates stored as yyyy-MM-dd text so
 * that string comparison follows calendar order. The remaining methods format fields for charts
 * and convert to and from CSV rows.
 */
package my.tracker.models;

import android.content.Context;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import my.tracker.R;
import my.tracker.util.DateUtil;

public class EntryV2 extends SugarRecord {

    @Unique public String date;
    public int irr;
    public int anx;
    public int dep;
    public int elev;
    public int ps;
    public int ther;
    public int mens;
    public Double hrs;
    public Double weight;

    public String note;

    public String ndate;

    public static final SimpleDateFormat niceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Parses the stored text with the yyyy-MM-dd pattern; a malformed date throws ParseException.
     */
    public Date getDate() throws ParseException {
        return EntryV2.dbDateFormat.parse(date);
    }

    public List<EntryMedication> getMedications() {
        return EntryMedication.find(EntryMedication.class, "entry = ?", String.valueOf(getId()));
    }

    public List<EntryCustomSymptom> getCustomSymptoms() {
        return EntryCustomSymptom.find(EntryCustomSymptom.class, "entry = ?", String.valueOf(getId()));
    }

    public EntryCustomSymptom getCustomSymptomForId(Long customSymptomId) {
        // Returns the first matching row, or null when this entry has no value for that symptom.
        List<EntryCustomSymptom> foundEntries = EntryCustomSymptom.find(EntryCustomSymptom.class, "entry = ? and symptom = ?", String.valueOf(getId()), customSymptomId.toString());
        if (foundEntries.size() > 0) {
            return foundEntries.get(0);
        } else {
            return null;
        }
    }

    public EntryMedication getMedicationEntryForId(Long medicationId) {
        List<EntryMedication> foundEntries = EntryMedication.find(EntryMedication.class, "entry = ? and medication = ?", String.valueOf(getId()), medicationId.toString());
        if (foundEntries.size() > 0) {
            return foundEntries.get(0);
        } else {
            return null;
        }
    }

    public List<TimestampedNote> getTimestampedNotes() {
        return TimestampedNote.find(TimestampedNote.class, "entry = ?", String.valueOf(getId()));
    }

    /**
     * The end bound is inclusive in this String overload, unlike the Date overload below, which
     * excludes the end day.
     */
    public static List<EntryV2> getEntriesForDateRange(String startDate, String endDate) {
        return find(EntryV2.class, "date >= ? and date <= ?", new String[]{startDate, endDate}, null, "date", null);
    }

    public static List<EntryV2> getEntriesForDateRange(Date startDate, Date endDate) {
        // Passing a start day and the following day returns at most that one day's entry.
        return find(EntryV2.class, "date >= ? and date < ?", new String[]{DateUtil.cleanDate(startDate), DateUtil.cleanDate(endDate)}, null, "date", null);
    }

    public static List<EntryV2> getActiveEntriesForDateRange(Date startDate, Date endDate) {
        // An entry counts as active when at least one of irr, anx, dep or elev is above zero and
        // none of the four equals 4. No ordering is requested.
        return find(EntryV2.class, "date >= ? and date < ? and " +
                "(irr > 0 or anx > 0 or dep > 0 or elev > 0) " +
                "and (irr != 4 and anx != 4 and dep != 4 and elev != 4)",
                new String[]{DateUtil.cleanDate(startDate), DateUtil.cleanDate(endDate)});
    }

    public static EntryV2 getEntryForDateOrInsertNew(Date date) {
        String cleanedDate = DateUtil.cleanDate(date);
        List<EntryV2> existingEntries = find(EntryV2.class, "date = ?", new String[]{cleanedDate}, null, null, "1");
        // If no row has this date, a new one holding only the date is saved at once, so it has an
        // id that related rows can reference.
        if (existingEntries.isEmpty()) {
            EntryV2 entry = new EntryV2();
            entry.date = cleanedDate;
            entry.save();
            return entry;
        } else {
            return existingEntries.get(0);
        }
    }

    public static EntryV2 getEntryForDate(Date date) {
        List<EntryV2> existingEntries = find(EntryV2.class, "date = ?", new String[]{DateUtil.cleanDate(date)}, null, null, "1");
        if (existingEntries.isEmpty()) {
            return null;
        } else {
            return existingEntries.get(0);
        }
    }

    public static final String CSV_FILENAME = "entry.csv";
    public static final String[] CSV_HEADING = new String[]{"ID", "DATE (YYYY-MM-DD)", "IRRITABILITY", "ANXIETY", "DEPRESSED", "ELEVATED", "SLEEP", "PSYCHOTIC SYMPTOMS", "NOTE", "THERAPY", "MENSTRUAL CYCLE", "WEIGHT"};

    /**
     * Positions follow CSV_HEADING, not field declaration order: sleep hours come before ps, and
     * the note comes before ther. A null hrs or weight becomes an empty field.
     */
    public String[] toArray() {
        return new String[]{
                Long.toString(getId()),
                date,
                Integer.toString(irr),
                Integer.toString(anx),
                Integer.toString(dep),
                Integer.toString(elev),
                hrs == null ? "" : Double.toString(hrs),
                Integer.toString(ps),
                note,
                Integer.toString(ther),
                Integer.toString(mens),
                weight != null ? Double.toString(weight) : ""
        };
    }

    public String getChartDep() {
        return Integer.toString(dep);
    }
    public String getChartElev() {
        return Integer.toString(elev);
    }
    public String getChartAnx() {
        return Integer.toString(anx);
    }
    public String getChartIrr() {
        return Integer.toString(irr);
    }


    /**
     * A stored 1 shows the "no" abbreviation and 2 the "yes" abbreviation; any other value,
     * including 0, shows an empty cell. getChartTher and getChartMens use the same mapping.
     */
    public String getChartPs(Context context) {
        if (ps == 1) {
            return context.getString(R.string.no_abbrev);
        } else if (ps == 2) {
            return context.getString(R.string.yes_abbrev);
        } else {
            return "";
        }
    }

    public String getChartTher(Context context) {
        if (ther == 1) {
            return context.getString(R.string.no_abbrev);
        } else if (ther == 2) {
            return context.getString(R.string.yes_abbrev);
        } else {
            return "";
        }
    }

    public String getChartMens(Context context) {
        if (mens == 1) {
            return context.getString(R.string.no_abbrev);
        } else if (mens == 2) {
            return context.getString(R.string.yes_abbrev);
        } else {
            return "";
        }
    }


    public static EntryV2 fromArray(String[] arr) throws ParseException {
        EntryV2 res = new EntryV2();

        // Only rows of exactly twelve fields are read, from the same positions toArray writes.
        // Empty SLEEP or WEIGHT fields become null, and a malformed number throws
        // NumberFormatException.
        if (arr == null || arr.length != 12) {
            return null;
        }

        res.setId(Long.parseLong(arr[0]));
        res.date = arr[1];
        res.irr = Integer.parseInt(arr[2]);
        res.anx = Integer.parseInt(arr[3]);
        res.dep = Integer.parseInt(arr[4]);
        res.elev = Integer.parseInt(arr[5]);
        res.hrs = "".equals(arr[6]) ? null : Double.parseDouble(arr[6]);
        res.ps = Integer.parseInt(arr[7]);
        res.note = arr[8];
        res.ther = Integer.parseInt(arr[9]);
        res.mens = Integer.parseInt(arr[10]);
        res.weight = "".equals(arr[11]) ? null : Double.parseDouble(arr[11]);
        return res;
    }
}
