/*
 * Opens the support and help screen. onCreate applies the active theme before inflating the
 * layout, titles the toolbar, and tries to install it as the action bar with an up arrow. It then
 * binds with ButterKnife and places a new SupportFragment in the support fragment area.
 */
package my.tracker.preferences;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import my.tracker.R;
import my.tracker.fragments.SupportFragment;
import my.tracker.util.PreferencesUtil;

/**
 * Activity to show support/help.
 *
 */
public class SupportPreferenceActivity extends AppCompatActivity {

    /**
     * Called when the support activity is first created.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the inflated layout and toolbar use the user's theme.
        setTheme(PreferencesUtil.getActiveTheme(this));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support_preference);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.support_help_title));


        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception ignored) {
            /* Action bar setup failures are ignored */
        }

        ButterKnife.bind(this);

        // replace swaps out any fragment already in the area, and commit schedules the change to
        // run asynchronously rather than immediately.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SupportFragment fragment = new SupportFragment();
        fragmentTransaction.replace(R.id.support_pref_fragment_area, fragment);
        fragmentTransaction.commit();

    }
}
