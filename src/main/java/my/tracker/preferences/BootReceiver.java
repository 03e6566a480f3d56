/*
 * Rebuilds the reminder alarms through ReminderUtil.initializeAlarms(0) whenever it receives a
 * broadcast, with the argument AlarmsPreferenceActivity.onResume uses.
 */
package my.tracker.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import my.tracker.util.ReminderUtil;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderUtil reminderUtil = ReminderUtil.getInstance(context);
        reminderUtil.initializeAlarms(0);
    }
}
