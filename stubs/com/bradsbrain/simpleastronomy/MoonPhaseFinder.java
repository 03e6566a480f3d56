// Stand-in for simpleastronomy's MoonPhaseFinder (com.bradsbrain.simpleastronomy), which is not
// served here. Counts mean synodic months from a known new moon, so its times are the mean phases
// (within about 14 hours of the true ones).
package com.bradsbrain.simpleastronomy;

import java.time.Instant;
import java.time.ZonedDateTime;

public class MoonPhaseFinder {
    /** The new moon of 6 January 2000, 18:14 UTC. */
    private static final long KNOWN_NEW_MOON_MILLIS = Instant.parse("2000-01-06T18:14:00Z").toEpochMilli();

    private static final double SYNODIC_MONTH_MILLIS = 29.530588861 * 24 * 60 * 60 * 1000;

    public static ZonedDateTime findNewMoonFollowing(ZonedDateTime date) {
        return phaseFollowing(date, 0.0);
    }

    public static ZonedDateTime findFullMoonFollowing(ZonedDateTime date) {
        return phaseFollowing(date, 0.5);
    }

    /** The first time after date at which the moon is the given fraction of a month past new. */
    private static ZonedDateTime phaseFollowing(ZonedDateTime date, double fraction) {
        long millis = date.toInstant().toEpochMilli();
        double months = (millis - KNOWN_NEW_MOON_MILLIS) / SYNODIC_MONTH_MILLIS - fraction;
        double next = Math.floor(months) + 1 + fraction;
        long phaseMillis = KNOWN_NEW_MOON_MILLIS + Math.round(next * SYNODIC_MONTH_MILLIS);
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(phaseMillis), date.getZone());
    }
}
