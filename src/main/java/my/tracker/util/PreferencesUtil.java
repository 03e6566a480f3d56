/*
 * Wraps the app's default shared preferences in static getters and setters keyed by the string
 * constants below, so every method reads and writes one common store through a Context. Patron
 * status is kept as two flags plus an optional end time in epoch milliseconds. Turning either flag
 * on clears that end time, and the two status checks compare it with the current time using the
 * shared static calendars. Automated backup pairs an on/off flag with the last backup time, and
 * shouldBackUp combines the two. Theme, icon and launcher helpers turn stored flags into resource
 * ids, and restart the launcher activity by building its component name.
 */
package my.tracker.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import my.tracker.R;
import my.tracker.models.EntryV2;

/**
 * All members are static. The only mutable state is the pair of calendars in cal and cal2;
 * everything else lives in shared preferences.
 */
public class PreferencesUtil {
    /**
     * This key stores the int 1 or 2 that getSponsor writes the first time it runs, which keeps
     * its choice fixed from then on.
     */
    public static final String SPONSOR = "SP";
    public static final String SHOWN_PATRON_1 = "SHOWN_PATRON_1";
    public static final String SHOWN_BACKUP_1 = "SHOWN_BACKUP_1";
    public static final String SHOWED_ERROR_GOOGLE_FIT = "just_showed_google_fit_error";
    public static final String ENABLE_GOOGLE_FIT = "google_fit_enabled";
    public static final String MEASUREMENT_GOOGLE_FIT = "google_fit_measurement";
    public static final String SHOW_THER = "SHOW_THER";
    public static final String SHOW_PS = "SHOW_PS";
    public static final String SHOW_ANX = "SHOW_ANX";
    public static final String SHOW_IRR = "SHOW_IRR";
    public static final String SHOW_DEP = "SHOW_DEP";
    public static final String SHOW_ELEV = "SHOW_ELEV";
    public static final String SHOW_SLEEP = "SHOW_SLEEP";
    public static final String PREFERENCE_AUTOMATED_BACKUP = "PREFERENCE_AUTOMATED_BACKUP";
    public static final String PREFERENCE_AUTOMATED_BACKUP_DATE = "PREFERENCE_AUTOMATED_BACKUP_DATE";
    public static final String PREFERENCE_KEY_DROPBOX_ACCESS_TOKEN = "PREFERENCE_KEY_DROPBOX_ACCESS_TOKEN";
    public static final String PREFERENCE_INVALID_DROPBOX_TOKEN_DETECTED = "PREFERENCE_INVALID_DROPBOX_TOKEN_DETECTED";
    public static final String PREFERENCE_DISPLAY_SAFETY_PLAN = "PREFERENCE_DISPLAY_SAFETY_PLAN";
    public static final String PREFERENCE_AUTOCHECK_MEDS = "PREFERENCE_AUTOCHECK_MEDS";
    public static final String US_MEASUREMENTS = "US_MEASUREMENTS";
    public static final String SHOW_WEIGHT = "SHOW_WEIGHT";
    public static final String SHOW_MENSTRUAL = "SHOW_MENSTRUAL";
    public static final String DARK_THEME = "DARK_THEME";
    public static final String COLORBLIND_THEME = "COLORBLIND_THEME";
    public final static String PREFERENCE_NEED_UPDATE_REMINDERS = "NEED_UPDATE_REMINDERS";
    public static final String ERROR_MESSAGE_GOOGLE_FIT = "google_fit_error_message";
    public static final String COMPARE_ERROR_MESSAGE_GOOGLE_FIT = "google_fit_compare_error";
    public static final String SELECT_ACCOUNT_GOOGLE_FIT = "google_fit_select_account";
    public static final String IS_STEPS_SELECTED_GOOGLE_FIT = "preference_steps_google_fit";
    public static final String IS_DISTANCE_SELECTED_GOOGLE_FIT = "preference_distance_google_fit";
    public static final String IS_CALORIES_SELECTED_GOOGLE_FIT = "preference_calories_google_fit";
    public static final String IS_WEIGHT_SELECTED_GOOGLE_FIT = "preference_weight_google_fit";
    public static final String IS_WATER_SELECTED_GOOGLE_FIT = "preference_water_google_fit";
    public static final String IS_EXERCISE_SELECTED_GOOGLE_FIT = "preference_exercise_google_fit";
    public static final String IS_NUTRITION_SELECTED_GOOGLE_FIT = "preference_nutrition_google_fit";
    public static final String IS_SLEEP_SELECTED_GOOGLE_FIT = "preference_sleep_google_fit";
    public static final String SHOW_GOOGLE_FIT = "HEALTH1";
    public static final String IS_STEPS_SELECTED_SAMSUNG_HEALTH = "check_box_preference_steps";
    public static final String IS_DISTANCE_SELECTED_SAMSUNG_HEALTH = "check_box_preference_distance";
    public static final String IS_CALORIES_SELECTED_SAMSUNG_HEALTH = "check_box_preference_calories";
    public static final String IS_WEIGHT_SELECTED_SAMSUNG_HEALTH = "check_box_preference_weight";
    public static final String IS_WATER_SELECTED_SAMSUNG_HEALTH = "check_box_preference_water";
    public static final String IS_EXERCISE_SELECTED_SAMSUNG_HEALTH = "check_box_preference_exercise";
    public static final String IS_NUTRITION_SELECTED_SAMSUNG_HEALTH = "check_box_preference_nutrition";
    public static final String IS_SLEEP_SELECTED_SAMSUNG_HEALTH = "check_box_preference_sleep";
    public static final String SHOULD_SHOW_POLICY_GOOGLE_FIT = "show_google_fit_policy";
    public static final String SHOULD_SHOW_POLICY_SAMSUNG_HEALTH = "show_samsung_health_policy";
    public static final String PERMISSIONS_SAMSUNG_HEALTH = "permission_preference_samsungHealth";
    public static final String SHOULD_IMPORT_30DAYS_SAMSUNG_HEALTH = "import30_days_preference_samsungHealth";
    public static final String SHOULD_REQUEST_PERMISSIONS_SAMSUNG_HEALTH = "mSamsungHealthPermissionsFirstTime";
    public static final String MEASUREMENT_SAMSUNG_HEALTH = "switch_preference_samsungHealth_measurement_type";
    public static final String ERROR_MESSAGE_SAMSUNG_HEALTH = "samsung_health_error_message";
    public static final String COMPARE_ERROR_MESSAGE_SAMSUNG_HEALTH = "samsung_health_compare_error";
    public static final String ENABLE_SAMSUNG_HEALTH = "switch_preference_samsungHealth";
    public static final String SHOW_SAMSUNG_HEALTH = "HEALTH0";
    public static final String SHOULD_REQUEST_PERMISSIONS_GOOGLE_FIT = "google_fit_permissions_requested";
    public static final String EULA_ACCEPTED = "EULA_ACCEPTED";
    public static final String APP_RATED = "APP_RATED";
    public static final String USERNAME = "USERNAME";
    public static final String SHOULD_FOCUS_JOURNAL_SAMSUNG_HEALTH = "samsung_health_focus";
    public static final String SHOULD_FOCUS_JOURNAL_GOOGLE_FIT = "google_fit_focus";
    public static final String IS_LIFETIME_PATRON = "IS_LIFETIME_PATRON";
    /**
     * Stored as a long of epoch milliseconds. When the key is absent or holds a negative value,
     * getPatronageEndsAt returns null.
     */
    public static final String PATRONAGE_ENDS_AT = "PATRONAGE_ENDS_AT";
    public static final String IS_PATRON = "IS_PATRON";
    public static final String IS_THERE_ERROR_SAMSUNG_HEALTH = "there_is_a_samsung_health_error";
    public static final String IS_THERE_ERROR_GOOGLE_FIT = "there_is_a_google_fit_error";
    public static final String SHOWED_ERROR_SAMSUNG_HEALTH = "just_showed_samsung_health_error";
    public final static String PREFERENCE_SHOW_MOON = "PREFERENCE_SHOW_MOON";
    /**
     * Scratch calendars used by isPatronageActive and isLifetimePatron. Each call overwrites them,
     * and no method reads a value left over from an earlier call.
     */
    static Calendar cal, cal2;

    public static void setPatronageActive(Context context, boolean active) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putBoolean(IS_PATRON, active);
        // Removing the end time on activation makes isPatronageActive fall back to the plain flag,
        // so the new status is not ended by an old date. Deactivating leaves any stored end time
        // in place.
        if (active && preferences.contains(PATRONAGE_ENDS_AT)) {
            edit.remove(PATRONAGE_ENDS_AT);
        }
        edit.apply();
    }

    public static void setLifetimePatronage(Context context, boolean active) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putBoolean(IS_LIFETIME_PATRON, active);
        // The end-time key is the same one isPatronageActive reads, so granting lifetime status
        // also drops the timed end date for ordinary patronage.
        if (active && preferences.contains(PATRONAGE_ENDS_AT)) {
            edit.remove(PATRONAGE_ENDS_AT);
        }
        edit.apply();
    }

    public static boolean isPatronageActive(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The date comparison runs only when an end time exists and the flag is true. For example,
        // an end time of tomorrow gives true and yesterday gives false. In every other case the
        // flag alone decides.
        if (preferences.contains(PATRONAGE_ENDS_AT) && preferences.getBoolean(IS_PATRON, false)) {
            Date patronageEndsAt = getPatronageEndsAt(context);
            // contains has already passed here, so null can only mean the stored value is
            // negative.
            if (patronageEndsAt == null) {
                return false;
            }
            cal = Calendar.getInstance();
            cal2 = Calendar.getInstance();
            cal2.setTime(patronageEndsAt);
            return cal.before(cal2);
        }
        return preferences.getBoolean(IS_PATRON, false);
    }

    public static boolean isLifetimePatron(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Lifetime status with an end time counts only if that end time lies more than 100 years
        // ahead. An end time 120 years away gives true, while one 10 years away gives false even
        // with the flag set.
        if (preferences.contains(PATRONAGE_ENDS_AT) && preferences.getBoolean(IS_LIFETIME_PATRON, false)) {
            Date patronageEndsAt = getPatronageEndsAt(context);
            if (patronageEndsAt == null) {
                return false;
            }
            cal = Calendar.getInstance();
            //100 years from now
            cal.add(Calendar.YEAR, 100);
            cal2 = Calendar.getInstance();
            cal2.setTime(patronageEndsAt);
            return cal.before(cal2);
        }
        return preferences.getBoolean(IS_LIFETIME_PATRON, false);
    }

    public static Date getPatronageEndsAt(Context context) {
        // A default of -1 marks the key as unset, and any negative stored value is treated the
        // same way.
        Long cal = PreferenceManager.getDefaultSharedPreferences(context).getLong(PATRONAGE_ENDS_AT, -1L);
        if (cal < 0) {
            return null;
        }
        return new Date(cal);
    }

    public static void acceptEula(Context context) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(EULA_ACCEPTED, true);
        // commit blocks until the write reaches storage, whereas apply, used by most setters here,
        // writes in the background.
        editor.commit();
    }

    public static boolean acceptedEula(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(EULA_ACCEPTED, false);
    }

    public static boolean getPreferenceAutomatedBackup(Context context) {
        // A null context reads as disabled instead of throwing. The null-guarded getters below
        // follow the same rule, even those whose stored default is true.
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_AUTOMATED_BACKUP, false);
    }

    public static void setPreferenceAutomatedBackup(Context context, boolean value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREFERENCE_AUTOMATED_BACKUP, value);
        editor.apply();
    }

    public static void setInvalidDropboxTokenDetected(Context context, boolean value)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREFERENCE_INVALID_DROPBOX_TOKEN_DETECTED, value);
        editor.apply();
    }

    public static boolean getInvalidDropboxTokenDetected(Context context)
    {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_INVALID_DROPBOX_TOKEN_DETECTED, false);
    }

    /**
     * True only when backups are enabled and none has been recorded today. This relies on
     * setPreferenceAutomatedBackupDate being given the current milliseconds after each backup.
     */
    public static boolean shouldBackUp(Context context) {
        return PreferencesUtil.getPreferenceAutomatedBackup(context) && !backedUpToday(context);
    }

    public static boolean backedUpToday(Context context) {
        if (context == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar backUpDate = Calendar.getInstance();
        // With no stored date this is -1 ms, just before the epoch. Its year never equals the
        // current one, so the method returns false.
        backUpDate.setTimeInMillis(getPreferenceAutomatedBackupDate(context));

        // Both fields must match. Comparing day 45 of this year with day 45 of last year would
        // pass on the day alone. Both calendars use the default time zone.
        return now.get(Calendar.DAY_OF_YEAR) == backUpDate.get(Calendar.DAY_OF_YEAR) && now.get(Calendar.YEAR) == backUpDate.get(Calendar.YEAR);
    }

    public static long getPreferenceAutomatedBackupDate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREFERENCE_AUTOMATED_BACKUP_DATE, -1L);
    }

    public static void setPreferenceAutomatedBackupDate(Context context, long value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(PREFERENCE_AUTOMATED_BACKUP_DATE, value);
        editor.apply();
    }

    public static String getDropboxAccessToken(Context context) {
        // Returns null when no token has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE_KEY_DROPBOX_ACCESS_TOKEN, null);
    }

    public static void setDropboxAccessToken(Context context, String accesToken) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREFERENCE_KEY_DROPBOX_ACCESS_TOKEN, accesToken);
        editor.commit();
    }

    public static boolean getPreferenceDisplaySafetyPlan(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_DISPLAY_SAFETY_PLAN, false);
    }

    public static boolean getPreferenceAutocheckMeds(Context context) {
        if (context == null) {
            return false;
        }
        // The default is true, so this setting reads as on until false is stored. A null context
        // still gives false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_AUTOCHECK_MEDS, true);
    }

    public static boolean is_US_Measurement(Context context) {
        if (context == null) {
            return false;
        }
        // The default is true, so this setting reads as on when unset. A null context still gives
        // false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(US_MEASUREMENTS, true);
    }

    public static boolean isVisibleSamsungHealth(Context context) {
        if(context == null) return false;
        // Passes false as the stored default, so an unset key reads as hidden.
        return isVisibleSamsungHealth(context, false);
    }

    public static boolean isVisibleSamsungHealth(Context context, boolean defaultValue) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_SAMSUNG_HEALTH, defaultValue);
    }

    public static boolean isVisibleGoogleFitHealth(Context context) {
        if(context == null) return false;
        // Passes false as the stored default, so an unset key reads as hidden.
        return isVisibleGoogleFitHealth(context, false);
    }

    @SuppressWarnings("SameParameterValue")
    public static boolean isVisibleGoogleFitHealth(Context context, boolean defaultValue) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_GOOGLE_FIT, defaultValue);
    }

    /**
     * Returns a constant and consults no build configuration.
     */
    public static boolean isDebugBuild() {
        return false;
    }

    public static String getUsername(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USERNAME, "");
    }

    public static void setUserName(Context context, String username) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(USERNAME, username);
        editor.apply();
    }

    /**
     * Visibility defaults differ by key. SHOW_SLEEP, SHOW_ELEV, SHOW_DEP, SHOW_IRR, SHOW_ANX,
     * SHOW_PS and SHOW_THER read true when unset, while SHOW_MENSTRUAL, SHOW_WEIGHT and
     * PREFERENCE_SHOW_MOON read false.
     */
    public static boolean getShowMenstrual(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_MENSTRUAL, false);
    }

    public static boolean getShowSleep(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_SLEEP, true);
    }

    public static boolean getShowMoon(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_SHOW_MOON, false);
    }

    public static void setShowMoon(Context context, boolean showMoon) {
        // A null context makes this setter do nothing.
        if (context == null) {
            return;
        }
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREFERENCE_SHOW_MOON, showMoon);
        editor.apply();
    }

    public static boolean getShowElev(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_ELEV, true);
    }

    public static boolean getShowDep(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_DEP, true);
    }

    public static boolean getShowIrr(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_IRR, true);
    }

    public static boolean getShowAnx(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_ANX, true);
    }

    public static boolean getShowPs(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_PS, true);
    }

    public static boolean getShowTher(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_THER, true);
    }

    public static boolean getShowWeight(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_WEIGHT, false);
    }

    public static boolean getDarkTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DARK_THEME, false);
    }

    public static boolean getColorblindTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(COLORBLIND_THEME, false);
    }

    public static SPONSORS getSponsor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Once a value is stored it is reused, so the choice holds across calls. Any stored value
        // other than 1 maps to the second constant.
        if (preferences.contains(SPONSOR)) {
            if (preferences.getInt(SPONSOR, 2) != 1) {
                return SPONSORS.BETTERHELP;
            }
            return SPONSORS.RETHINK;
        }
        // Pick 1 or 2 at random and remember the choice
        int choice = 1 + (int) (Math.random() * ((2 - 1) + 1));
        Editor edit = preferences.edit();
        if (choice != 1) {
            edit.putInt(SPONSOR, 2);
            // commit makes sure the choice is written before the value is returned. Otherwise a
            // later call could draw again and get the other constant.
            edit.commit();
            return SPONSORS.BETTERHELP;
        }
        edit.putInt(SPONSOR, 1);
        edit.commit();
        return SPONSORS.RETHINK;
    }

    /**
     * Stores a flag that getNeedsToUpdateReminders returns. A null context there reads as false.
     */
    public static void setNeedsToUpdateReminders(Context context, boolean needsToUpdate) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(PREFERENCE_NEED_UPDATE_REMINDERS, needsToUpdate);
        edit.apply();
    }

    public static boolean getNeedsToUpdateReminders(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCE_NEED_UPDATE_REMINDERS, false);
    }

    /**
     * Writes false rather than removing the key. getDarkTheme reads false either way, and commit
     * finishes the write before getActiveTheme is next called.
     */
    public static void unsetDarkTheme(Context context) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(DARK_THEME, false);
        edit.commit();
    }

    public static void unsetColorblindTheme(Context context) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(COLORBLIND_THEME, false);
        edit.commit();
    }

    /**
     * Dark is checked first, so with both flags set the dark theme wins. With neither flag set the
     * base theme is used.
     */
    public static int getActiveTheme(Context context) {
        if (PreferencesUtil.getDarkTheme(context)) {
            return R.style.AppTheme_Dark;
        } else if (PreferencesUtil.getColorblindTheme(context)) {
            return R.style.AppTheme_Contrast;
        }
        return R.style.AppTheme;
    }

    public static boolean shouldDisplayPatronDialog(Context context) {
        // Active patrons never see the dialog, and the one-time flag below is not touched for
        // them.
        if(PreferencesUtil.isPatronageActive(context)) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Once this flag is stored the method returns false for good, so the dialog is offered at
        // most once.
        if (preferences.getBoolean(SHOWN_PATRON_1, false)) {
            return false;
        }
        Calendar end = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        // The window runs from 60 days ago up to the current moment.
        start.add(Calendar.DAY_OF_YEAR, -60);
        long count = EntryV2.getActiveEntriesForDateRange(start.getTime(), end.getTime()).size();
        // With 4 entries in the window, the flag is stored and true is returned, and the next call
        // stops at the flag check. With 3 entries the result is false, no flag is written, and a
        // later call counts again.
        if (count >= 4) {
            Editor edit = preferences.edit();
            edit.putBoolean(SHOWN_PATRON_1, true);
            edit.commit();
            return true;
        }
        return false;
    }

    /**
     * getSponsor returns these constants. The first is stored as 1 and the second as 2.
     */
    public enum SPONSORS {RETHINK, BETTERHELP}

    public static String getLauncherActivityName(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        // Gets this package's own launch intent and resolves it to matching activities. Only the
        // first match is used.
        Intent intent = packageManager.getLaunchIntentForPackage(ctx.getPackageName());
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfoList != null) {
            ResolveInfo resolveInfo = resolveInfoList.get(0);
            // Drops the first ten characters of the activity class name. startMainActivity appends
            // the rest to the package name, so the two methods must agree on this prefix length.
            return resolveInfo.activityInfo.name.substring(10);
        }
        return null;
    }

    public static int getIconImage(Context context) {
        // This key holds the name of a mipmap resource and defaults to the standard launcher icon
        // name.
        String defaultIcon = PreferenceManager.getDefaultSharedPreferences(context).getString("customIconKey", "ic_launcher");
        // This stored name is treated the same as the default launcher icon.
        if (defaultIcon.equals("_app_icon_default_2x")) defaultIcon = "ic_launcher";
        // getIdentifier returns 0 when no mipmap of that name exists. This id is returned only for
        // names other than the default.
        int icon = context.getResources().getIdentifier(defaultIcon, "mipmap", context.getPackageName());
        // The default icon follows the theme: the dark variant is returned while the dark theme
        // flag is set.
        if (defaultIcon.equals("ic_launcher")) {
            if (PreferencesUtil.getDarkTheme(context)) {
                return context.getResources().getIdentifier("ic_launcher_dark", "mipmap", context.getPackageName());
            } else {
                return context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            }
        }
        return icon;
    }


    public static void startMainActivity(Context context) {
        String activityName = getLauncherActivityName(context);
        Intent componentIntent = new Intent();
        String packageName = context.getPackageName();
        // The full class name is the package name followed by the suffix from
        // getLauncherActivityName.
        componentIntent.setComponent(new ComponentName(packageName, packageName + activityName));
        // NEW_TASK allows the start from a non-activity context. CLEAR_TASK removes the activities
        // already in that task, so the launcher activity starts alone.
        componentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(componentIntent);
    }
}
