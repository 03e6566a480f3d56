/*
 * Keeps the user's daily reminders as a string set in the default SharedPreferences and schedules
 * an AlarmManager broadcast to AlertReceiver for each one. getInstance runs a one-time migration
 * that rewrites every stored string into the "1|" + JSON form, after copying the raw set to a
 * backup key. Every change rewrites the whole set, commits it and then calls initializeAlarms,
 * which cancels the alarms of the stored reminders and schedules them again. All reads go through
 * getReminders, which parses the set and sorts it.
 */
package my.tracker.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import my.tracker.models.Reminder;
import my.tracker.preferences.AlertReceiver;

public class ReminderUtil {
    private static final String TAG = "ContentValues";
    public static final String PREFERENCE_ALARMS_KEY = "PREFERENCE_ALARMS";
    /**
     * Holds the migration marker; a stored value of 1 or more means upgradeReminders has already
     * run.
     */
    public static final String PREFERENCE_ALARMS_UPGRADE_KEY = "PREFERENCE_ALARMS_UPGRADE";
    public static final String PREFERENCE_ALARMS_BACKUP_KEY = "PREFERENCE_ALARMS_BACKUP";
    public static final int PREFERENCE_ALARMS_VERSION = 1;
    private Context ctx;

    private ReminderUtil() {

    }

    /**
     * Each call builds a new instance and runs the migration check, so callers always read
     * migrated data.
     */
    public static ReminderUtil getInstance(Context ctx) {
        ReminderUtil util = new ReminderUtil();
        util.ctx = ctx;
        util.upgradeReminders();
        return util;
    }

    private void upgradeReminders() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The default of -1 means the marker was never written, so the migration runs.
        int upgradeVersion = preferences.getInt(ReminderUtil.PREFERENCE_ALARMS_UPGRADE_KEY, -1);
        if (upgradeVersion >= 1) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();

        // The raw strings are copied before the key is removed, so the original set survives if a
        // later step fails.
        editor.putStringSet(ReminderUtil.PREFERENCE_ALARMS_BACKUP_KEY,
                preferences.getStringSet(ReminderUtil.PREFERENCE_ALARMS_KEY, new HashSet<>()));
        editor.commit();

        // Parsing happens before the key is cleared, and the parser accepts both the legacy and
        // the JSON formats.
        List<Reminder> serializedReminders = getReminders();

        editor = preferences.edit();
        // With the key cleared, each addReminder below starts from only the reminders re-added so
        // far, so the set ends with one "1|" string per parsed reminder.
        editor.remove(ReminderUtil.PREFERENCE_ALARMS_KEY);
        editor.commit();

        for (Reminder reminder : serializedReminders) {
            addReminder(reminder);
        }

        editor = preferences.edit();
        // The marker is written last, so an interrupted migration runs again on the next
        // getInstance.
        editor.putInt(ReminderUtil.PREFERENCE_ALARMS_UPGRADE_KEY, 1);
        editor.commit();
    }

    /**
     * Returns an empty list when nothing is stored; the order comes from Reminder's natural
     * ordering.
     */
    public List<Reminder> getReminders() {
        SharedPreferences save = PreferenceManager.getDefaultSharedPreferences(ctx);

        List<Reminder> reminders = parseReminderStrings(
                new ArrayList<>(save.getStringSet(ReminderUtil.PREFERENCE_ALARMS_KEY, new HashSet<>())));
        Collections.sort(reminders);
        return reminders;
    }

    /**
     * Versions of reminder strings:
     * 1 - New reminder format. First char is version, JSON data, separated by |, ie: 1|{}
     * 0 - Old reminder format. Simply HH:MM
     */
    private List<Reminder> parseReminderStrings(List<String> remStrings) {
        List<Reminder> reminders = new ArrayList<>(remStrings.size());

        for (String remStr : remStrings) {
            Reminder rem = parseSingleReminderString(remStr);

            if (rem != null) {
                reminders.add(rem);
            }
        }

        return reminders;
    }

    private Reminder parseSingleReminderString(String remString) {
        Reminder reminder;

        // "1|{...}" is parsed from the JSON that follows the two-character prefix.
        if (remString.startsWith("1|")) {
            reminder = Reminder.fromJSON(remString.substring(2));
        } else {
            // A legacy "7:30" splits into ["7","30"] and becomes setTime(7, 30); a string without
            // exactly one colon gives null and is dropped, while non-numeric parts make
            // Integer.parseInt throw.
            String[] remunit = remString.split(":");
            if (remunit.length == 2) {
                int hours = Integer.parseInt(remunit[0]);
                int mins = Integer.parseInt(remunit[1]);

                reminder = new Reminder();
                reminder.setTime(hours, mins);
            } else {
                reminder = null;
            }
        }

        return reminder;
    }

    public List<Reminder> addReminder(Reminder reminder) {
        SharedPreferences save = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = save.edit();

        List<Reminder> reminders = getReminders();

        // Because this is a set, a reminder whose JSON matches an existing entry is stored only
        // once.
        Set<String> alarms = new HashSet<>(reminders.size());
        for (Reminder r : reminders) {
            String str = "1|" + r.toJSON();
            alarms.add(str);
        }
        String str = "1|" + reminder.toJSON();
        alarms.add(str);

        editor.putStringSet(PREFERENCE_ALARMS_KEY, alarms);
        editor.commit();
        initializeAlarms(0);

        // Reads back from preferences, so the result is sorted and matches what was committed.
        return getReminders();
    }

    public Reminder getReminder(UUID uuid) {
        List<Reminder> reminders = getReminders();
        for (Reminder reminder : reminders) {
            if (reminder.getUUID().equals(uuid)) {
                return reminder;
            }
        }
        // No reminder has the given UUID.
        return null;
    }

    public List<Reminder> removeReminder(Reminder reminder) {
        // Cancelling first matters: cancelAlarms only walks the stored reminders, so the removed
        // one's alarm must be cancelled while it is still stored.
        cancelAlarms();
        SharedPreferences save = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = save.edit();

        List<Reminder> reminders = getReminders();

        Set<String> alarms = new HashSet<>(reminders.size());
        for (Reminder r : reminders) {
            // Reminders are matched by UUID alone, so an edited copy still removes the stored
            // entry.
            if (r.getUUID().equals(reminder.getUUID())) {
                Log.d(TAG, "Skipping reminder for removal: " + r.getUUID().toString());
                continue;
            }

            String str = "1|" + r.toJSON();
            alarms.add(str);
        }

        editor.putStringSet(ReminderUtil.PREFERENCE_ALARMS_KEY, alarms);
        editor.commit();
        initializeAlarms(0);

        return getReminders();
    }

    public List<Reminder> updateReminder(Reminder reminder) {
        // Removing by UUID first keeps the old entry from staying beside the new one when the JSON
        // has changed.
        removeReminder(reminder);
        return addReminder(reminder);
    }

    /**
     * offset becomes the seconds field of every alarm time; the mutation methods pass 0.
     */
    public void initializeAlarms(int offset) {
        Log.d(TAG, "Initializing alarms (pre)");
        cancelAlarms();

        Log.d(TAG, "Initializing alarms");
        Calendar now = Calendar.getInstance();

        for (Reminder reminder : getReminders()) {
            Calendar calendar = Calendar.getInstance();

            AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctx, my.tracker.preferences.AlertReceiver.class);
            // Hour times 100 plus minute, for example 7:05 gives 705.
            int id = reminder.getHour() * 100 + reminder.getMinute();
            intent.putExtra("id", id);
            ParcelUuid uuid = new ParcelUuid(reminder.getUUID());
            intent.putExtra("uuid", uuid);

            // The reminder's request code keeps the PendingIntents apart; FLAG_UPDATE_CURRENT
            // replaces the extras of a matching existing intent.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx,
                    reminder.getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            calendar.set(Calendar.MINUTE, reminder.getMinute());
            calendar.set(Calendar.SECOND, offset);

            // If today's time has passed, for example 08:30 when it is now 09:00, the alarm moves
            // to 08:30 tomorrow.
            if (calendar.before(now)) {
                calendar.add(Calendar.DATE, 1);
            }
            // On API 31 and up with exact-alarm permission, a single exact alarm is set; otherwise
            // an inexact alarm repeats daily.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmMgr.canScheduleExactAlarms()) {
                alarmMgr.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        alarmIntent);
            } else {
                alarmMgr.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY,
                        alarmIntent);
            }
        }
    }

    public void cancelAlarms() {

        Log.d(TAG, "Canceling all alarms");
        AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, AlertReceiver.class);

        for (Reminder reminder : getReminders()) {
            // Uses the same component and request code as initializeAlarms; PendingIntent matching
            // ignores extras, so this finds the scheduled intent.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx,
                    reminder.getRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE);
            try {
                alarmMgr.cancel(alarmIntent);
            } catch (Exception e) {
                // A failure is logged and the loop goes on to the next reminder.
                Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
            }
        }
    }
}
