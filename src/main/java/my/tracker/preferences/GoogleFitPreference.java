/*
 * Lets the user manage the Google Fit link: pick an account, switch the tracker on or off, and
 * choose US or metric units. The activity hosts GoogleFitPreferenceFragment, whose listeners write
 * flags to the default shared preferences and call back into the activity for account changes. One
 * GoogleFitTrackerService is created on first need and reused for account selection and activity
 * results. Up and back both leave through PreferencesUtil.startMainActivity.
 */
package my.tracker.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

import java.util.Objects;

import my.tracker.R;
import my.tracker.services.GoogleFitTrackerService;
import my.tracker.util.PreferencesUtil;

public class GoogleFitPreference extends AppCompatActivity {
    /**
     * Created lazily by changeAccount or onActivityResult and then kept, so both use the same
     * instance.
     */
    private GoogleFitTrackerService service;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the main screen. The info item shows the policy dialog and then falls through
        // to the superclass's result.
        if (item.getItemId() == android.R.id.home) {
            PreferencesUtil.startMainActivity(getApplicationContext());
            return true;
        } else if (item.getItemId() == R.id.action_info) {
                showPolicy(GoogleFitPreference.this);
        } return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_health_tracker_preference, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity; it opens the main screen
        // instead.
        PreferencesUtil.startMainActivity(getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme comes from the dark theme flag and is set after super.onCreate but before
        // setContentView, so the inflated layout uses it.
        setTheme(PreferencesUtil.getDarkTheme(this) ? R.style.AppTheme_Dark : R.style.AppTheme);
        setContentView(R.layout.activity_main);
        LinearLayout upgrade = (LinearLayout) findViewById(R.id.upgrade_banner);
        upgrade.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setLogo(PreferencesUtil.getIconImage(this));
        try {
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            // A failure here is only logged; the screen still loads without the up arrow.
            Log.e("GoogleFitPreference", "getSupportActionBar Error = " + e.getMessage());
        }
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_area, new GoogleFitPreferenceFragment())
                .commit();

    }
    public static class GoogleFitPreferenceFragment extends PreferenceFragment {

        /**
         * Reassigned on each updateSharedPref call, so it carries no pending edits between calls.
         */
        SharedPreferences.Editor editor;
        SharedPreferences preferences;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These are the same default shared preferences that
            // HealthTrackerMeasurementPreference reads its label flag from.
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
            addPreferencesFromResource(R.xml.google_fit_preferences);

            Preference googleFitSelectAccount = findPreference("google_fit_select_account");

            SwitchPreference enableGoogleFitPreference = (SwitchPreference) findPreference("google_fit_enabled");
                // The switch shows whether the tracker is on, which the settings row turns on.
                enableGoogleFitPreference.setChecked(PreferencesUtil.isVisibleGoogleFitHealth(getActivity()));

                // The cast needs this fragment to be hosted by GoogleFitPreference, which owns the
                // service used to pick an account.
                googleFitSelectAccount.setOnPreferenceClickListener(preference -> {
                    ((GoogleFitPreference) getActivity()).changeAccount();
                    return true;
                });

                enableGoogleFitPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                    // The string form of the new value decides whether HEALTH1 is set or cleared;
                    // turning the switch off also shows a notice dialog.
                    if (newValue.toString().equals("true")) {
                        updateSharedPref("HEALTH1", true);
                    } else {
                        updateSharedPref("HEALTH1", false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setIcon(PreferencesUtil.getIconImage(getActivity()));
                        builder.setTitle(getActivity().getString(R.string.google_fit_dialog_title));
                        builder.setMessage(getActivity().getString(R.string.google_fit_dialog_disabling_message));
                        builder.setInverseBackgroundForced(true);
                        builder.setNegativeButton(
                                getActivity().getString(R.string.health_tracker_dialog_close_button),
                                null);

                        builder.create();
                        builder.show();
                    }
                    // Returning true lets the switch accept the new checked state.
                    return true;
                });


            HealthTrackerMeasurementPreference measurementPreference = (HealthTrackerMeasurementPreference) findPreference("google_fit_measurement");
            measurementPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // Value 2 clears US_MEASUREMENTS, which means metric, and any other value sets it.
                // For example, picking 1 stores true and the row reads US standard.
                if (newValue.toString().equals("2")) {
                    updateSharedPref("US_MEASUREMENTS", false);
                } else {
                    updateSharedPref("US_MEASUREMENTS", true);
                }
                // Passing the parsed value to onClick refreshes the row's label, since 1 and 2 are
                // the values that method handles; a non-numeric value makes parseInt throw.
                measurementPreference.onClick(null, Integer.parseInt(newValue.toString()));
                return true;
            });

        }

        private void updateSharedPref(String key, boolean boolToWrite) {
            editor = preferences.edit();
            editor.putBoolean(key, boolToWrite);
            // apply() updates the in-memory values at once and writes to disk in the background
            // without reporting failure.
            editor.apply();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recreated screen, or one whose account was never changed, has no service yet.
        if (service == null) {
            service = new GoogleFitTrackerService(this);
        }
        // Only the request code is passed on; the result code and data are not forwarded to the
        // service.
        service.checkPermissionRequest(requestCode);
    }

    public void changeAccount(){
        if (service == null) {
            service = new GoogleFitTrackerService(this);
        }
        // Uses the shared service so a later onActivityResult reaches the same instance.
        service.selectAccount(this);
    }

    private void showPolicy(Activity activity) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setIcon(PreferencesUtil.getIconImage(getApplicationContext()));
        builder.setCancelable(true);
        builder.setTitle(activity.getString(R.string.google_fit_dialog_title));
        builder.setMessage(activity.getString(R.string.google_fit_policy_message));
        builder.setInverseBackgroundForced(true);
        // The OK button has no listener, so pressing it only closes the dialog.
        builder.setPositiveButton(activity.getString(R.string.health_tracker_dialog_ok_button), null);
        builder.create();
        builder.show();
    }

}
