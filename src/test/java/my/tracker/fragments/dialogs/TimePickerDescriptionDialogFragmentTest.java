/*
 * Walks a reminder through the alarms screen: adding one through the dialog, checking its stored
 * time and its scheduled alarm, and seeing it listed after the screen restarts. It then edits the
 * reminder and checks that the stored entry is replaced rather than a second one added.
 */
package my.tracker.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import my.tracker.R;
import my.tracker.models.Reminder;
import my.tracker.preferences.AlarmsPreferenceActivity;
import my.tracker.util.ReminderUtil;

@RunWith(RobolectricTestRunner.class)
public class TimePickerDescriptionDialogFragmentTest {

    /**
     * Idles the main looper so the posted show transaction commits before the lookup by the
     * "reminder" tag.
     */
    private static TimePickerDescriptionDialogFragment dialog(AlarmsPreferenceActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (TimePickerDescriptionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reminder");
    }

    /**
     * After a change the screen starts itself again, so the test asserts the next started intent
     * targets AlarmsPreferenceActivity and builds a new instance from that intent.
     */
    private static AlarmsPreferenceActivity reopened(AlarmsPreferenceActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmsPreferenceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmsPreferenceActivity.class, intent).setup().get();
    }

    @Test
    public void aReminderAddedThroughTheDialogIsListedAndSetAndKeepsItsIdWhenEdited() {
        AlarmsPreferenceActivity activity = Robolectric.buildActivity(AlarmsPreferenceActivity.class).setup().get();
        TextView addAction = activity.findViewById(R.id.action_add_alarm);
        assertEquals(activity.getString(R.string.action_add_alarm), addAction.getText().toString());
        addAction.performClick();
        TimePickerDescriptionDialogFragment add = dialog(activity);
        // The picker and text fields are set directly on the fragment instead of through touch
        // input.
        add.timePicker.setHour(21);
        add.timePicker.setMinute(30);
        add.editText.setText("Evening pills");
        add.btnOk.performClick();

        // ReminderUtil is read back through its getInstance accessor, so these checks look at what
        // the dialog stored and not at the screen.
        List<Reminder> reminders = ReminderUtil.getInstance(activity).getReminders();
        assertEquals(1, reminders.size());
        assertEquals("21:30", reminders.get(0).getTimeString());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Calendar alarm = Calendar.getInstance();
        // The trigger time is converted to a local Calendar, so the hour and minute compare as 21
        // and 30 whatever the date.
        alarm.setTimeInMillis(shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));

        activity = reopened(activity);
        ListView list = activity.findViewById(R.id.alarm_list_view);
        // The adapter builds a fresh row view for position 0, and the description is read from
        // that view.
        TextView description = list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_description);
        assertEquals("Evening pills", description.getText().toString());

        // Editing starts from the stored reminder and replaces it.
        UUID id = reminders.get(0).getUUID();
        // The edit button comes from another freshly built row view, not the one read above.
        list.getAdapter().getView(0, null, list).findViewById(R.id.edit_alarm).performClick();
        TimePickerDescriptionDialogFragment edit = dialog(activity);
        assertEquals(21, edit.timePicker.getHour());
        assertEquals("Evening pills", edit.editText.getText().toString());
        edit.timePicker.setHour(22);
        edit.btnOk.performClick();
        // The list is fetched again after the edit; one entry that keeps the earlier UUID shows
        // the edit replaced the reminder. The time moves from 21:30 to 22:30.
        reminders = ReminderUtil.getInstance(activity).getReminders();
        assertEquals(1, reminders.size());
        assertEquals(id, reminders.get(0).getUUID());
        assertEquals("22:30", reminders.get(0).getTimeString());
    }
}
