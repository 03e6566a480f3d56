// Stand-in for Google Fit's FitnessActivities (play-services-fitness, not served here): the
// activity names a session can carry; the "session" value of a line in the local store.
package com.google.android.gms.fitness;

public final class FitnessActivities {

    public static final String SLEEP = "sleep";
    public static final String SLEEP_LIGHT = "sleep.light";
    public static final String SLEEP_DEEP = "sleep.deep";
    public static final String SLEEP_REM = "sleep.rem";
    public static final String SLEEP_AWAKE = "sleep.awake";
}
