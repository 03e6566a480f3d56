/*
 * Keeps the Android Context given at construction for activity-related helpers.
 */
package my.tracker.util;

import android.content.Context;

public class ActivityUtil {
    private Context context;

    public ActivityUtil(Context context) {
        this.context = context;
    }

    public void startCalendarActivity() {
    }

}
