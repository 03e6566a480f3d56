/*
 * Opens a screen of default tracking point settings. It reuses the main layout, hides its upgrade
 * banner, sets up the toolbar with an up arrow, and places a preference fragment built from the
 * default tracking point XML in the main fragment area.
 */
package my.tracker.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

public class DefaultTrackingPointsPreferenceActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so views created during setup use it.
        setTheme(PreferencesUtil.getActiveTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout upgrade = (LinearLayout) findViewById(R.id.upgrade_banner);
        upgrade.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setLogo(PreferencesUtil.getIconImage(this));
        // Failures while setting up the action bar are swallowed, leaving the screen without the
        // up arrow.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) { }

        // replace swaps out whatever fragment already sits in the main area instead of stacking a
        // second one.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_area, new SettingsFragment())
                .commit();

    }

    /**
     * Static so the framework can recreate it without an outer activity instance; it only loads
     * its preferences XML.
     */
    public static class SettingsFragment extends PreferenceFragment {

        public SharedPreferences.OnSharedPreferenceChangeListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.default_tracking_point_preferences);
        }


    }

}
