/*
 * Runs the read-permission flow for seven health data types in the Samsung Health data store, plus
 * the dialogs around it. isPermissionAcquired checks the keys from getAllKeySet. requestPermission
 * opens the SDK permission UI, and its result callback saves each type's grant in the default
 * SharedPreferences. If any type was granted, the callback starts data reading through
 * SamsungHealthUtil and shows a one-time policy dialog, which leads to a 30-day import dialog.
 * showConnectionFailureDialog maps connection error codes to messages, saves the message and an
 * error flag, and offers the SDK resolution. All shared state lives in default SharedPreferences
 * keys.
 */
package my.tracker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import my.tracker.R;

public class SamsungHealthPermissionUtil {

    private static final String TAG = "Samsung Health Pref";

    /**
     * Gives true only when every requested key maps to true; any exception is logged and gives
     * false.
     */
    public static boolean isPermissionAcquired (HealthDataStore healthDataStore) {
        HealthPermissionManager pmsManager = new HealthPermissionManager(healthDataStore);

        try {
            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(getAllKeySet());
            // An empty result map has no false value, so it also gives true.
            return ((!resultMap.containsValue(false)));
        } catch (Exception e) {
            Log.e(TAG, "Permission request fails.", e);
        }
        return false;

    }

    public static void showConnectionFailureDialog(HealthConnectionErrorResult error, final Activity activity) {
        // This message is kept when the error has no resolution.
        String alertMessage = activity.getString(R.string.samsung_health_error_message_1);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

        // Only resolvable errors get a code-specific message; codes outside 1 to 9 fall to the
        // default.
        if (error.hasResolution()) {
            switch (error.getErrorCode()) {
                case 1:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_7);
                    break;
                case 2:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_2);
                    break;
                case 3:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_11);
                    break;
                case 4:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_3);
                    break;
                case 5:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_9);
                    break;
                case 6:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_4);
                    break;
                case 7:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_10);
                    break;
                case 8:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_8);
                    break;
                case 9:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_5);
                    break;
                default:
                    alertMessage = activity.getString(R.string.samsung_health_error_message_6);
                    break;
            }
        }
        // The message and the flag are saved before the dialog shows, so other screens can read
        // the error state even if no button is pressed.
        editor.putString("samsung_health_error_message", alertMessage);
        editor.putBoolean("there_is_a_samsung_health_error", true);
        editor.apply();

        // Not cancelable, so the dialog closes only through one of its buttons.
        alertBuilder.setCancelable(false);
        alertBuilder.setIcon(PreferencesUtil.getIconImage(activity));
        alertBuilder.setTitle(activity.getString(R.string.samsung_health_dialog_title));
        alertBuilder.setInverseBackgroundForced(true);
        alertBuilder.setMessage(alertMessage);

        alertBuilder.setPositiveButton(
                activity.getString(R.string.health_tracker_dialog_ok_button),
                (dialog, which) -> {
                    // Without a resolution, OK only closes the dialog.
                    if (error.hasResolution()) {
                        error.resolve(activity);
                    }
                }
        );
        // Cancel is offered only when the error can be resolved.
        if (error.hasResolution()) {
            final String compareMessage = alertMessage;
            alertBuilder.setNegativeButton(
                    activity.getString(R.string.health_tracker_dialog_cancel_button),
                    (dialog, which) -> {
                        // Reuses the outer editor to save the shown message under the compare key.
                        editor.putString("samsung_health_compare_error", compareMessage).apply();

                        // Outside the preference screen, Cancel returns to the main activity; the
                        // check compares the activity's local class name as a string.
                        if (!activity.getLocalClassName().equals("preferences.SamsungHealthPreference")) {
                            PreferencesUtil.startMainActivity(activity);
                        }
                    }
            );
        }
        alertBuilder.show();
    }

    public static void requestPermission(HealthDataStore healthDataStore, Activity activity,
            SamsungHealthUtil.SamsungHealthListener listener) {
        // The work runs in the result listener after the user closes the permission UI; if
        // starting the request throws, the error is logged and no callback runs.
        HealthPermissionManager pmsManager = new HealthPermissionManager(healthDataStore);

        try {
            // Show user permission UI for allowing user to change options
            pmsManager.requestPermissions(getAllKeySet(), activity)
                .setResultListener(result -> {

                    Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

                    // Store the granted state of each data type
                    for (Map.Entry<HealthPermissionManager.PermissionKey, Boolean> entry : resultMap.entrySet()) {
                        // Each known data type is saved under a preference key equal to its type
                        // string, and other types are skipped; setPreferenceValue also clears the
                        // first-time flag.
                        switch (entry.getKey().getDataType()) {
                            case "com.samsung.shealth.step_daily_trend":
                                setPreferenceValue("com.samsung.shealth.step_daily_trend", entry.getValue(), activity);
                                break;
                            case "com.samsung.health.step_count":
                                setPreferenceValue("com.samsung.health.step_count", entry.getValue(), activity);
                                break;
                            case "com.samsung.health.water_intake":
                                setPreferenceValue("com.samsung.health.water_intake", entry.getValue(), activity);
                                break;
                            case "com.samsung.health.exercise":
                                setPreferenceValue("com.samsung.health.exercise", entry.getValue(), activity);
                                break;
                            case "com.samsung.health.weight":
                                setPreferenceValue("com.samsung.health.weight", entry.getValue(), activity);
                                break;
                            case "com.samsung.health.sleep":
                                setPreferenceValue("com.samsung.health.sleep", entry.getValue(), activity);
                                break;
                            case "com.samsung.health.nutrition":
                                setPreferenceValue("com.samsung.health.nutrition", entry.getValue(), activity);
                                break;
                        }
                        Log.d(TAG, "All required permissions are not granted.");
                    }
                    // A single granted type is enough to start reading and show the policy.
                    if (resultMap.containsValue(true)) {
                        SamsungHealthUtil.start(listener, healthDataStore, activity);
                        showSamsungHealthPolicy(activity, healthDataStore);
                    }
                    // With mixed results both branches run: reading starts, and outside the
                    // preference screen the main activity also starts.
                    if (resultMap.containsValue(Boolean.FALSE) && !activity.getLocalClassName().equals("preferences.SamsungHealthPreference")) {
                        PreferencesUtil.startMainActivity(activity);
                    }
            } );
        } catch (Exception e) {
            Log.d(TAG, "requestPermissions() fails");
        }
    }

    /**
     * Each call also sets the first-time flag to false, including calls from the dialogs.
     */
    private static void setPreferenceValue(String key, boolean value, Activity activity) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean(key, value);
        editor.putBoolean("mSamsungHealthPermissionsFirstTime", false);
        editor.apply();
    }

    /**
     * Builds a new set on each call; every key asks for READ access only.
     */
    private static Set<HealthPermissionManager.PermissionKey> getAllKeySet() {
        Set<HealthPermissionManager.PermissionKey> pmsKeySet = new HashSet<>();
        pmsKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.shealth.step_daily_trend", HealthPermissionManager.PermissionType.READ));
        pmsKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.READ));
        pmsKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.sleep", HealthPermissionManager.PermissionType.READ));
        pmsKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.step_count", HealthPermissionManager.PermissionType.READ));
        pmsKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.water_intake", HealthPermissionManager.PermissionType.READ));
        pmsKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.exercise", HealthPermissionManager.PermissionType.READ));
        pmsKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.nutrition", HealthPermissionManager.PermissionType.READ));
        return pmsKeySet;
    }

    private static void showImportDialog(Activity activity, HealthDataStore dataStore) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setIcon(PreferencesUtil.getIconImage(activity));
        dialogBuilder.setTitle(activity.getString(R.string.samsung_health_dialog_title));
        dialogBuilder.setMessage(activity.getString(R.string.samsung_health_30_day_import_dialog_message));
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setNegativeButton(
                activity.getString(R.string.health_tracker_dialog_cancel_button),
                (dialog, which) -> setPreferenceValue("import30_days_preference_samsung" +
                        "Health", false, activity)
        );
        dialogBuilder.setPositiveButton(
                activity.getString(R.string.health_tracker_dialog_import_button),
                (dialog, which) -> {
                    setPreferenceValue("import30_days_preference_samsungHealth", true, activity);
                    // Import last 30 days of data
                    for(int i = 30; i >= 0; i--) {
                        SamsungHealthUtil.getAllReadings(i, dataStore, activity.getApplicationContext());
                    }

                    // Start the main activity anew with the required data
                    PreferencesUtil.startMainActivity(activity);
                }
        );
        dialogBuilder.create();
        dialogBuilder.show();
    }

    private static void showSamsungHealthPolicy(Activity activity, HealthDataStore dataStore) {
        // Defaults to true, so the policy shows until this method clears the key.
        if (PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("show_samsung_health_policy", true)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setIcon(PreferencesUtil.getIconImage(activity));
            dialogBuilder.setTitle(activity.getString(R.string.samsung_health_dialog_title));
            dialogBuilder.setMessage(activity.getString(R.string.samsung_health_policy_message));
            dialogBuilder.setPositiveButton(
                    activity.getString(R.string.health_tracker_dialog_ok_button),
                    (dialog, which) -> {
                        showImportDialog(activity, dataStore);
                    }
            );
            dialogBuilder.create();
            dialogBuilder.show();
            // The flag is cleared right after showing, not on OK, so the policy appears at most
            // once even if it is dismissed without OK.
            setPreferenceValue("show_samsung_health_policy", false, activity);
        }
    }
}
