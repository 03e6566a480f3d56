/*
 * Serves the Samsung Health screen: the stored SamsungHealth row for a date, and the date of the
 * shared current journal entry. futureDatesAvailable uses a local Calendar, so it changes no
 * shared calendar.
 */
package my.tracker.services;

import android.util.Log;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import my.tracker.models.EntryV2;
import my.tracker.models.SamsungHealth;
import my.tracker.util.DateUtil;

public class SamsungHealthFragmentService {

    private static final String TAG = "SHealthFragmentService";

    public SamsungHealth getSamsungHealthEntryForDate(Date date) {

        SamsungHealth samsungHealthEntryForDate = SamsungHealth.getEntryForDate(date);

        return samsungHealthEntryForDate;
    }

    public boolean futureDatesAvailable() throws ParseException {
        Calendar cal = Calendar.getInstance();
        EntryV2 entry = JournalFragmentService.getCurrentEntry();
        cal.setTime(entry.getDate());
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return !DateUtil.isFuture(cal.getTime());
    }

    /**
     * If the entry's date cannot be parsed, the error is logged and the start of today is returned
     * instead, so the caller still gets a date.
     */
    public Date getCurrentEntryV2Date() {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        try {
            return currentEntry.getDate();
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(TAG, "ERROR returning Date getCurrentEntryV2Date");
        }
        return new Date(DateUtil.getStartTimeOfToday());
    }
}
