package my.tracker.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day-level date helpers in the device's time zone. Stored entry dates are "yyyy-MM-dd" strings,
 * the same form as EntryV2.niceDateFormat, and cleanDate builds that form.
 */
public class DateUtil {

    public static String cleanDate(Date date) {
        // A new format per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * True when the date's day lies after today: tomorrow's midnight is future, today's is not.
     */
    public static boolean isFuture(Date date) {
        Calendar startOfTomorrow = cleanCalendar(Calendar.getInstance());
        startOfTomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return !date.before(startOfTomorrow.getTime());
    }

    public static long getStartTimeOfToday() {
        return cleanCalendar(Calendar.getInstance()).getTimeInMillis();
    }

    public static Date getDateForStartOfTheDay(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        return cleanCalendar(cal).getTime();
    }

    /**
     * True when a's day is b's day or later; the times of day are ignored.
     */
    public static boolean isSameOrAfter(Date a, Date b) {
        Calendar dayA = Calendar.getInstance();
        dayA.setTime(a);
        Calendar dayB = Calendar.getInstance();
        dayB.setTime(b);
        return !cleanCalendar(dayA).before(cleanCalendar(dayB));
    }

    /**
     * Clears the time of day of the given calendar and returns that same calendar.
     */
    public static Calendar cleanCalendar(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
