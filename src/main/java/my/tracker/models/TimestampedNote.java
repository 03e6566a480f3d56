/*
 * TimestampedNote is a Sugar ORM record storing a note's text, the id of the EntryV2 it belongs
 * to, and a local timestamp string. setDate writes that string and getFormattedTime reads it back
 * as a clock time, both through dbDateFormat.
 */
package my.tracker.models;

import android.text.TextUtils;

import com.orm.SugarRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class TimestampedNote extends SugarRecord {

    public static final String CSV_FILENAME = "timestamped_note.csv";
    public static final String[] CSV_HEADING = {"ID", "NOTE", "DATE", "ENTRY"};
    /**
     * The pattern has no zone, so the stored text is in the device's default time zone.
     */
    public static final SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static final SimpleDateFormat appDateFormat = new SimpleDateFormat("h:mm a");

    public String date;
    public Long entry;
    public String note;

    /**
     * Re-formats the stored time for display, e.g. a time part of T14:05:00 becomes 2:05 PM in an
     * English locale; unparsable text throws ParseException.
     */
    public String getFormattedTime() throws ParseException {
        Date date = dbDateFormat.parse(this.date);
        return appDateFormat.format(date);
    }

    public void setDate(Date date) {
        this.date = dbDateFormat.format(date);
    }

    public String[] toArray() {
        return new String[]{
                Long.toString(getId()), note, date, Long.toString(entry)
        };
    }

    /**
     * Null entries are skipped, and the ids go into the SQL text as a literal list, e.g. ids 3 and
     * 7 give entry in (3,7).
     */
    public static List<TimestampedNote> getTimestampedNotesForEntries(Collection<EntryV2> entries) {
        List<String> ids = new ArrayList<>();
        for (EntryV2 entry : entries) {
            if (entry != null) {
                ids.add(String.valueOf(entry.getId()));
            }
        }
        String subSql = "(" + TextUtils.join(",", ids.toArray(new String[ids.size()])) + ")";
        String query = "entry in " + subSql;
        return find(TimestampedNote.class, query);
    }

    /**
     * Returns null unless there are exactly four fields. The date is kept as text, and the id and
     * entry must be whole numbers.
     */
    public static TimestampedNote fromArray(String[] parts) throws ParseException {
        TimestampedNote note = new TimestampedNote();
        if (parts == null || parts.length != 4) {
            return null;
        }
        note.setId(Long.parseLong(parts[0]));
        note.note = parts[1];
        note.date = parts[2];
        note.entry = Long.parseLong(parts[3]);
        return note;
    }

}
