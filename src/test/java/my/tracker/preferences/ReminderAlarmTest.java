/*
 * Adds a reminder, wipes its alarm, and checks that the boot broadcast sets exactly one alarm
 * again. It then fires that alarm's intent and checks the notification's title and channel, and
 * that the alarm count stays at one.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import my.tracker.models.Reminder;
import my.tracker.util.ReminderUtil;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    @Test
    public void aReminderIsSetAgainAfterARestartAndFiresANotificationWithItsDescription() {
        Application app = RuntimeEnvironment.getApplication();
        Reminder reminder = new Reminder();
        reminder.setTime(21, 30);
        reminder.setDescription("Evening pills");
        // Adding the reminder schedules its alarm, which the next lines look up.
        ReminderUtil.getInstance(app).addReminder(reminder);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);

        // a restart drops the alarms; the boot broadcast sets them again
        alarmManager.cancel(alarms.getNextScheduledAlarm().operation);
        assertEquals(0, alarms.getScheduledAlarms().size());
        // BootReceiver is called directly with the boot action, as the system would deliver it.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // the alarm's broadcast posts the reminder's notification on the app's channel
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        new AlertReceiver().onReceive(app, fired);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Evening pills", shadowOf(notification).getContentTitle());
        assertEquals("EMOODS", notification.getChannelId());
        // Still one alarm after firing, so handling the alert does not add a duplicate.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
