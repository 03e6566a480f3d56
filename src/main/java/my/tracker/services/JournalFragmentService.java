/*
 * Holds the journal's current day as a static EntryV2 that other services read through
 * getCurrentEntry, plus a static Calendar used for date arithmetic. Navigation computes a
 * neighbouring date and replaces currentEntry with that day's row, through
 * getEntryForDateOrInsertNew, so moving between days can insert rows. getCurrentEntry sets today's
 * entry if none is set yet. getPreviousEntry, getDate, prevDate, nextDateIfNotFuture and
 * futureDatesAvailable use currentEntry and cal directly, so the constructor or getCurrentEntry
 * must run first.
 */
package my.tracker.services;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import my.tracker.models.EntryV2;
import my.tracker.util.DateUtil;

public class JournalFragmentService {

    private static Calendar cal;
    private static EntryV2 currentEntry = null;
    private static Calendar scratch;

    public JournalFragmentService() {
        initCurrentEntry();
    }

    // entry will always be today's entry after this call
    static void initCurrentEntry() {
        cal = Calendar.getInstance();
        currentEntry = EntryV2.getEntryForDateOrInsertNew(cal.getTime());
    }

    public static EntryV2 getCurrentEntry() {
        if (currentEntry == null) {
            initCurrentEntry();
        }
        return currentEntry;
    }

    /**
     * Uses the lookup without insert, unlike the other methods, and writes only the scratch
     * calendar.
     */
    public static EntryV2 getTodayEntry() {
        scratch = Calendar.getInstance();
        return EntryV2.getEntryForDate(scratch.getTime());
    }

    /**
     * Leaves currentEntry unchanged, but inserts a row for the day before if that lookup creates
     * one.
     */
    public static EntryV2 getPreviousEntry() throws ParseException {
        cal.setTime(currentEntry.getDate());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        return EntryV2.getEntryForDateOrInsertNew(cal.getTime());
    }

    public Date getDate() throws ParseException {
        return currentEntry.getDate();
    }

    public void prevDate() throws ParseException {
        cal.setTime(currentEntry.getDate());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        currentEntry = EntryV2.getEntryForDateOrInsertNew(cal.getTime());
    }

    // NOTE: need to return boolean and do conditional checks elsewhere in UI
    public boolean nextDateIfNotFuture() throws ParseException {
        cal.setTime(currentEntry.getDate());
        cal.add(Calendar.DAY_OF_YEAR, 1);
        if (DateUtil.isFuture(cal.getTime())) {
            return false;
        }
        currentEntry = EntryV2.getEntryForDateOrInsertNew(cal.getTime());
        return true;
    }

    public void goToToday() {
        scratch = Calendar.getInstance();
        currentEntry = EntryV2.getEntryForDateOrInsertNew(scratch.getTime());
    }

    public void setDate(Date date) {
        currentEntry = EntryV2.getEntryForDateOrInsertNew(date);
    }

    public boolean futureDatesAvailable() throws ParseException {
        cal.setTime(currentEntry.getDate());
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return !DateUtil.isFuture(cal.getTime());
    }
}
