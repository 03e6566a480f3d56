/*
 * Computes moon phase data for a day and maps it to a phase name and a drawable icon. getMoonPhase
 * asks MoonPhaseFinder for the next new and full moon after noon on that day. It derives whole-day
 * counts and the fraction of the cycle already passed, and stores them in a MoonPhase.
 * getPhaseName turns that fraction into one of the eight name constants, whose exact text
 * getIconIdForMoonPhase matches to pick an icon.
 */
package my.tracker.util;

import com.bradsbrain.simpleastronomy.MoonPhaseFinder;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

import my.tracker.R;

public class MoonPhaseUtil {

    public static final String NEW = "New";
    public static final String WAXING_CRESCENT = "Waxing Crescent";
    public static final String FIRST_QUARTER = "First Quarter";
    public static final String WAXING_GIBBOUS = "Waxing Gibbous";
    public static final String FULL = "Full";
    public static final String WANING_GIBBOUS = "Waning Gibbous";
    public static final String LAST_QUARTER = "Last Quarter";
    public static final String WANING_CRESCENT = "Waning Crescent";

    private static double MOON_CYCLE_DAYS = 29.53058820;

    /**
     * Equals MOON_CYCLE_DAYS times 1440, so it can be compared with a count of minutes.
     */
    private static double MOON_CYCLE_MINUTES = 42524.047008;

    /**
     * The cycle fraction from 0 to 1 is split into bands; NEW wraps around both ends, covering
     * above 0.982 up to 1 and 0 up to about 0.0169.
     */
    private static final double NEW_AGE_MIN_1 = 0.982;

    private static final double NEW_AGE_MAX_1 = 1;

    private static final double NEW_AGE_MIN_2 = 0;

    private static final double NEW_AGE_MAX_2 = 0.016931596654356;

    private static final double WAXING_CRESCENT_MIN = 0.016931596654356;

    private static final double WAXING_CRESCENT_MAX = 0.233068403345644;

    /**
     * The quarter and full bands are centered on 0.25, 0.5 and 0.75, each reaching about 0.0169 to
     * either side; the crescent and gibbous bands fill the gaps.
     */
    private static final double FIRST_QUARTER_MIN = 0.233068403345644;

    private static final double FIRST_QUARTER_MAX = 0.266931596654356;

    private static final double WAXING_GIBBOUS_MIN = 0.266931596654356;

    private static final double WAXING_GIBBOUS_MAX = 0.483068403345644;

    private static final double FULL_MIN = 0.483068403345644;
    private static final double FULL_MAX = 0.516931596654356;
    private static final double WANING_GIBBOUS_MIN = 0.516931596654356;

    private static final double WANING_GIBBOUS_MAX = 0.733068403345644;

    private static final double LAST_QUARTER_MIN = 0.733068403345644;

    private static final double LAST_QUARTER_MAX = 0.766931596654356;

    private static final double WANING_CRESCENT_MIN = 0.766931596654356;

    private static final double WANING_CRESCENT_MAX = 0.982;

    /**
     * Default-locale pattern: full month name, day of month, the word at, then 12-hour time with
     * an AM/PM marker.
     */
    private static DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MMMM d 'at' h:mm a");

    /**
     * The two next-moon times are set only by getMoonPhase, so the formatting methods need an
     * instance that came from there.
     */
    public static class MoonPhase {
        public long daysBeforeFullMoon;
        public long daysBeforeNewMoon;
        public long ageDays;
        public double percentageInCycle;
        private ZonedDateTime nextNewMoonDateTime;
        private ZonedDateTime nextFullMoonDateTime;

        public String getFormattedNextNewMoonDateTime() {
            return nextNewMoonDateTime.format(dtf);
        }

        public String getFormattedNextFullMoonDateTime() {
            return nextFullMoonDateTime.format(dtf);
        }

        /**
         * Lower bounds are exclusive and upper bounds inclusive, so a boundary value falls in the
         * earlier phase, for example exactly 0.982 is a waning crescent. The inclusive NEW band
         * catches 0 itself, and a value outside 0 to 1 gives an empty string.
         */
        public String getPhaseName() {
            if ((percentageInCycle > NEW_AGE_MIN_1 && percentageInCycle <= NEW_AGE_MAX_1)
                || (percentageInCycle >= NEW_AGE_MIN_2 && percentageInCycle <= NEW_AGE_MAX_2)) {
                return NEW;
            } else if (percentageInCycle > WAXING_CRESCENT_MIN && percentageInCycle <= WAXING_CRESCENT_MAX) {
                return WAXING_CRESCENT;
            } else if (percentageInCycle > FIRST_QUARTER_MIN && percentageInCycle <= FIRST_QUARTER_MAX) {
                return FIRST_QUARTER;
            } else if (percentageInCycle > WAXING_GIBBOUS_MIN && percentageInCycle <= WAXING_GIBBOUS_MAX) {
                return WAXING_GIBBOUS;
            } else if (percentageInCycle > FULL_MIN && percentageInCycle <= FULL_MAX) {
                return FULL;
            } else if (percentageInCycle > WANING_GIBBOUS_MIN && percentageInCycle <= WANING_GIBBOUS_MAX) {
                return WANING_GIBBOUS;
            } else if (percentageInCycle > LAST_QUARTER_MIN && percentageInCycle <= LAST_QUARTER_MAX) {
                return LAST_QUARTER;
            } else if (percentageInCycle > WANING_CRESCENT_MIN && percentageInCycle <= WANING_CRESCENT_MAX) {
                return WANING_CRESCENT;
            }
            return "";
        }
    }

    /**
     * The day is fixed at 12:00 in the default time zone before searching, so the hour and minute
     * of the given date do not affect the result.
     */
    public static MoonPhase getMoonPhase(Date date){

        Calendar mycal = Calendar.getInstance();
        mycal.setTime(date);
        mycal.set(Calendar.HOUR_OF_DAY, 12);
        mycal.set(Calendar.MINUTE, 0);
        mycal.set(Calendar.SECOND, 0);

// creates ZonedDateTime object
        ZonedDateTime localDate = ZonedDateTime.ofInstant(mycal.toInstant(), ZoneId.systemDefault());

        ZonedDateTime localNewMoon = MoonPhaseFinder.findNewMoonFollowing(localDate);
        ZonedDateTime localFullMoon = MoonPhaseFinder.findFullMoonFollowing(localDate);

        // DAYS.between counts whole days and drops the rest, so 2 days 20 hours gives 2.
        long daysBeforeNewMoon = ChronoUnit.DAYS.between(localDate, localNewMoon);
        long daysBeforeFullMoon = ChronoUnit.DAYS.between(localDate, localFullMoon);
        long minutesToNewMoon = ChronoUnit.MINUTES.between(localDate, localNewMoon);
        // Worked example: with the new moon 14,400 minutes (10 days) away, (42524.05 - 14400) /
        // 42524.05 is about 0.661, a waning gibbous; Math.abs keeps the fraction non-negative if
        // the new moon is more than MOON_CYCLE_MINUTES away.
        double percentageInCycle = Math.abs(MOON_CYCLE_MINUTES - minutesToNewMoon) / MOON_CYCLE_MINUTES;
        MoonPhase moonPhase = new MoonPhase();
        moonPhase.daysBeforeNewMoon = daysBeforeNewMoon;
        moonPhase.percentageInCycle = percentageInCycle;
        // The cast truncates: 10 days before the new moon gives 29.53 - 10 = 19.53, stored as 19.
        moonPhase.ageDays = (long)(MOON_CYCLE_DAYS - daysBeforeNewMoon);
        moonPhase.nextNewMoonDateTime = localNewMoon;
        moonPhase.daysBeforeFullMoon = daysBeforeFullMoon;
        moonPhase.nextFullMoonDateTime = localFullMoon;

        return moonPhase;
    }

    /**
     * Matches the exact constant text; an empty or unknown name falls back to the new moon icon,
     * and LAST_QUARTER uses the third quarter drawable.
     */
    public static int  getIconIdForMoonPhase(String phaseName) {
        if (NEW.equals(phaseName)) {
            return R.drawable.ic_moon_new;
        } else if (WAXING_CRESCENT.equals(phaseName)) {
            return R.drawable.ic_moon_waxing_crescent;
        } else if (FIRST_QUARTER.equals(phaseName)) {
            return R.drawable.ic_moon_first_quarter;
        } else if (WAXING_GIBBOUS.equals(phaseName)) {
            return R.drawable.ic_moon_waxing_gibbous;
        } else if (FULL.equals(phaseName)) {
            return R.drawable.ic_moon_full;
        } else if (WANING_GIBBOUS.equals(phaseName)) {
            return R.drawable.ic_moon_waning_gibbous;
        } else if (LAST_QUARTER.equals(phaseName)) {
            return R.drawable.ic_moon_third_quarter;
        } else if (WANING_CRESCENT.equals(phaseName)) {
            return R.drawable.ic_moon_waning_crescent;
        } else {
            return R.drawable.ic_moon_new;
        }
    }
}
