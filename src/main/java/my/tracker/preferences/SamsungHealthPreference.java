/*
 * Hosts the Samsung Health settings screen. The activity picks a light or dark style, reuses the
 * main layout with its upgrade banner hidden, sets up the toolbar, and places
 * SamsungPreferenceFragment in the main fragment area. The fragment loads its preferences from XML
 * and owns a HealthDataStore. When the store connects, its listener clears a stored error flag and
 * requests permissions. The preference listeners start a 30-day import, reconnect for permissions,
 * toggle the tracker and record the measurement system, writing booleans to the default
 * SharedPreferences through upDateSharedPref.
 */
package my.tracker.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.Objects;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;
import my.tracker.util.SamsungHealthPermissionUtil;
import my.tracker.util.SamsungHealthUtil;

public class SamsungHealthPreference extends AppCompatActivity {

    private static final String TAG = "Samsung Health Pref";

    /**
     * Handles on selected menu items
     *
     * @param item The menu item selected
     * @return true, if successful
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // Home goes to PreferencesUtil.startMainActivity instead of the usual up navigation. The
        // info item shows the policy dialog and still passes the item to the superclass, returning
        // its result.
        if (item.getItemId() == android.R.id.home) {
            PreferencesUtil.startMainActivity(getApplicationContext());

            consumed = true;
        } else if (item.getItemId()==  R.id.action_info) {
            showPolicy(this);
            consumed = super.onOptionsItemSelected(item);
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Creates the options menu.
     *
     * @param menu The menu to create
     * @return true, if successful
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_health_tracker_preference, menu);


        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here; leaving
        // the screen relies on the started activity.
        PreferencesUtil.startMainActivity(getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The dark flag picks one of two fixed styles, unlike the other screens in this package,
        // which use PreferencesUtil.getActiveTheme.
        boolean isDark = PreferencesUtil.getDarkTheme(this);

        if (isDark) {
            setTheme(R.style.AppTheme_Dark);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_main);
        // The main layout is reused, so its upgrade banner is hidden and only the toolbar and
        // fragment area show.
        LinearLayout upgradeBanner = findViewById(R.id.upgrade_banner);
        upgradeBanner.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setLogo(PreferencesUtil.getIconImage(this));


        // A missing action bar makes requireNonNull throw. The exception is logged and the screen
        // opens without the up arrow.
        try {
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        } catch (Exception ex) {
            Log.e("SamsungHealthPreference", "getSupportActionBar Error = " + ex.getMessage());
        }

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction().replace(R.id.main_fragment_area, new SamsungPreferenceFragment()).commit();
    }

    /**
     * Shows the Policy for using Samsung Health integration.
     * Shown when the information menu item is selected.
     *
     * @param activity current android.app.Activity
     */
    private void showPolicy(Activity activity) {
        // Builds a cancelable dialog with the app icon, a title, the policy text and an OK button
        // whose only effect is to dismiss it.
        AlertDialog.Builder policyAlert = new AlertDialog.Builder(activity);


        policyAlert.setIcon(PreferencesUtil.getIconImage(getApplicationContext()));
        policyAlert.setCancelable(true);
        policyAlert.setTitle(activity.getString(R.string.samsung_health_dialog_title));

        policyAlert.setMessage(activity.getString(R.string.samsung_health_policy_message));
        policyAlert.setInverseBackgroundForced(true);
        policyAlert.setPositiveButton(activity.getString(R.string.health_tracker_dialog_ok_button), null);
        policyAlert.create();
        policyAlert.show();
    }

    /**
     * This fragment shows the preferences for Samsung Health.
     */
    public static class SamsungPreferenceFragment extends PreferenceFragment {

        /**
         * Created in onCreate and connected only by the import and permission buttons. It is
         * disconnected in onStop and when the service reports a disconnect.
         */
        HealthDataStore mStore;
        /**
         * Reassigned by upDateSharedPref on every write; it always points at the default shared
         * preferences.
         */
        SharedPreferences preferences;
        SharedPreferences.Editor editor;

        /**
         * The empty public constructor lets the framework recreate the fragment, for example after
         * a configuration change.
         */
        public SamsungPreferenceFragment() {
        }

        /**
         * Called during fragment creation. Sets up the Samsung Health data
         * store and attaches listeners to the preferences declared in the
         * Samsung Health preference XML file.
         *
         * @param savedInstanceState the saved instance
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The XML must be loaded before the findPreference calls below, which return null for
            // keys it does not declare.
            addPreferencesFromResource(R.xml.samsung_health_preferences);

            final Preference get30DaysReadingsButton = findPreference("import30_days_preference_samsungHealth");
            final Preference permissionButton = findPreference("permission_preference_samsungHealth");
            final HealthTrackerMeasurementPreference measurementTypePref = (HealthTrackerMeasurementPreference) findPreference("switch_preference_samsungHealth_measurement_type");

            final SwitchPreference samsungHealthOnSwitch = (SwitchPreference) findPreference("switch_preference_samsungHealth");
            // The switch shows whether the tracker is on, which the settings row turns on.
            samsungHealthOnSwitch.setChecked(PreferencesUtil.isVisibleSamsungHealth(getActivity()));


            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


            /*listener for the HealthDataStore connection*/
            final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {
                @Override
                public void onConnected() {
                    // A successful connection resets the there_is_a_samsung_health_error flag to
                    // false, then asks for Samsung Health permissions through the connected store.
                    editor = preferences.edit();
                    editor.putBoolean("there_is_a_samsung_health_error", false);
                    editor.apply();
                    SamsungHealthPermissionUtil.requestPermission(mStore, getActivity(), null);
                }

                @Override
                public void onConnectionFailed(HealthConnectionErrorResult error) {
                    Log.d(TAG, "mConnectionListener/Health data service is not available.");
                    // The error result is handed to a dialog helper together with the activity.
                    // The stored error flag is left unchanged here.
                    SamsungHealthPermissionUtil.showConnectionFailureDialog(error, getActivity());
                }

                @Override
                public void onDisconnected() {
                    mStore.disconnectService();
                }

            };

            // The store is built once per fragment creation. Nothing connects until one of the
            // buttons below calls connectService.
            mStore = new HealthDataStore(getActivity(), mConnectionListener);

            /*
             * Import the last 30 days of readings from Samsung Health
             */

            get30DaysReadingsButton.setOnPreferenceClickListener(preference -> {
                // Connecting here leads to onConnected, which requests permissions, while the
                // dialog below asks whether to import.
                mStore.connectService();

                AlertDialog.Builder importDialog = new AlertDialog.Builder(getActivity());
                importDialog.setIcon(PreferencesUtil.getIconImage(getActivity()));
                importDialog.setTitle(getActivity().getString(R.string.samsung_health_dialog_title));
                importDialog.setMessage(getActivity().getString(R.string.samsung_health_30_day_import_dialog_message));
                importDialog.setInverseBackgroundForced(true);
                importDialog.setNegativeButton(getActivity().getString(R.string.health_tracker_dialog_cancel_button), (dialog, i) -> {
                    // Cancel only records the import preference as false; nothing is fetched.
                    upDateSharedPref("import30_days_preference_samsungHealth", false);

                });


                importDialog.setPositiveButton(getActivity().getString(R.string.health_tracker_dialog_import_button), (dialog, i) -> {
                    // Both flags are stored before any readings are requested.
                    upDateSharedPref("import30_days_preference_samsungHealth",  true);
                    upDateSharedPref("samsung_health_focus", true);

                    // fetch the readings for each day, oldest first
                    for (int daysAgo = 30; daysAgo >= 0; daysAgo--) {
                        // The loop runs daysAgo from 30 down to 0, so it makes 31 calls, each with
                        // the same store and application context.
                        SamsungHealthUtil.getAllReadings(daysAgo, mStore, getActivity().getApplicationContext());
                    }
                });

                importDialog.create();
                importDialog.show();
                return true;
            });

            /*
             * change Samsung Health permissions
             */

            permissionButton.setOnPreferenceClickListener(preference -> {
                // Disconnecting first makes connectService start a fresh connection, whose
                // onConnected requests permissions again.
                mStore.disconnectService();
                mStore.connectService();
                return true;
            });

            samsungHealthOnSwitch.setOnPreferenceChangeListener((preference, newValue) -> {

                // newValue is the switch's new Boolean, so its string form is compared with
                // "true". Both branches return true, so the switch always accepts the change.
                if (newValue.toString().equals("true")) {
                    upDateSharedPref("HEALTH0",  true);
                    return true;
                } else {
                    // Turning the tracker off stores HEALTH0 as false, then shows an informational
                    // dialog whose only button closes it.
                    upDateSharedPref("HEALTH0",  false);

                    AlertDialog.Builder turnOffDialog = new AlertDialog.Builder(getActivity());
                    turnOffDialog.setCancelable(true);
                    turnOffDialog.setIcon(PreferencesUtil.getIconImage(getActivity()));
                    turnOffDialog.setTitle(getActivity().getString(R.string.samsung_health_dialog_title));

                    turnOffDialog.setMessage(getActivity().getString(R.string.samsung_health_dialog_message_disabled_samsung_health));
                    turnOffDialog.setInverseBackgroundForced(true);
                    turnOffDialog.setNegativeButton(getActivity().getString(R.string.health_tracker_dialog_close_button), null);
                    turnOffDialog.create();
                    turnOffDialog.show();

                    return true;
                }

            });


            /*
             * Store the chosen measurement type
             */
            measurementTypePref.setOnPreferenceChangeListener((preference, newValue) -> {

                // The value "2" stores US_MEASUREMENTS as false, and any other value stores true;
                // for example, "1" gives true. The same string is then parsed as an int for
                // measurementTypePref.onClick, so a non-numeric value would throw
                // NumberFormatException.
                if (newValue.toString().equals("2")) {
                    upDateSharedPref("US_MEASUREMENTS",  false);
                } else {
                    upDateSharedPref("US_MEASUREMENTS",  true);
                }
                measurementTypePref.onClick(null, Integer.parseInt(newValue.toString()));

                return true;
            });

        }

        /**
         * Stores the defaults shared preferences in the context of the Activity.
         *
         * @param key the name of the preference
         * @param value the value of the preference
         */
        private void upDateSharedPref(String key, boolean value) {
            // The default preferences are fetched again from the base context on each call. apply
            // updates the in-memory values at once and writes them to disk in the background.
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
            editor = preferences.edit();
            editor.putBoolean(key,  value);
            editor.apply();
        }

        /**
         * Runs on every stop and disconnects the store even if no button ever connected it. mStore
         * is set in onCreate, so it is non-null by this point.
         */
        @Override
        public void onStop() {
            // Disconnect health data store.
            mStore.disconnectService();

            super.onStop();
        }

    }
}
