/*
 * Checks how ReminderUtil keeps reminders in the default shared preferences, reading them back
 * through getInstance each time. An added reminder comes back with its UUID, time and description
 * and gets one scheduled alarm. An update replaces the stored entry instead of adding one. An old
 * entry that holds only a time is rewritten into the newer form on the first read.
 */
package my.tracker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import my.tracker.models.Reminder;

@RunWith(RobolectricTestRunner.class)
public class ReminderUtilTest {

    @Test
    public void keepsAReminderWithItsTimeAndDescriptionAcrossInstances() {
        Application app = RuntimeEnvironment.getApplication();
        Reminder reminder = new Reminder();
        // Hour, then minute: 21, 5 reads back as "21:05", with the minute padded to two digits.
        reminder.setTime(21, 5);
        reminder.setDescription("Evening pills");
        ReminderUtil.getInstance(app).addReminder(reminder);

        List<Reminder> stored = ReminderUtil.getInstance(app).getReminders();
        assertEquals(1, stored.size());
        Reminder read = stored.get(0);
        assertEquals(reminder.getUUID(), read.getUUID());
        assertEquals("21:05", read.getTimeString());
        assertEquals("Evening pills", read.getDescription());
        // Adding also sets one alarm with the system AlarmManager, which Robolectric records.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // an edit keeps the reminder's UUID, so it replaces the stored one
        read.setTime(8, 0);
        // Only the time was changed on the reminder that was read back, so the stored description
        // is expected to carry over.
        ReminderUtil.getInstance(app).updateReminder(read);
        stored = ReminderUtil.getInstance(app).getReminders();
        assertEquals(1, stored.size());
        // 8 is the new hour set on the edited copy, and the list still holds one entry.
        assertEquals(8, stored.get(0).getHour());
        assertEquals("Evening pills", stored.get(0).getDescription());
    }

    @Test
    public void oldTimeOnlyEntriesAreUpgradedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the old form, a bare "hour:minute" string in the set. commit() writes before
        // returning, so the read below sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet(ReminderUtil.PREFERENCE_ALARMS_KEY, Collections.singleton("7:30"))
                .commit();

        // The old entry is read as hour 7, minute 30.
        List<Reminder> reminders = ReminderUtil.getInstance(app).getReminders();
        assertEquals(1, reminders.size());
        assertEquals(7, reminders.get(0).getHour());
        assertEquals(30, reminders.get(0).getMinute());
        // The set still holds a single string after the upgrade.
        String stored = PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet(ReminderUtil.PREFERENCE_ALARMS_KEY, null).iterator().next();
        // The stored entry has been replaced by the newer form, which the test recognizes by its
        // leading "1|".
        assertTrue(stored.startsWith("1|"));
        // the upgraded reminder keeps its UUID from one instance to the next
        assertEquals(reminders.get(0).getUUID(),
                ReminderUtil.getInstance(app).getReminders().get(0).getUUID());
    }
}
