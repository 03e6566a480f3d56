/*
 * Opens the default tracking points screen and checks its chrome: the upgrade banner is hidden and
 * the toolbar carries the screen's title. Each checkbox must match what PreferencesUtil reports
 * before anything is stored. Tapping the weight row must switch the stored weight setting on and
 * then off.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class DefaultTrackingPointsPreferenceActivityTest {

    @Test
    public void togglesStartAtTheJournalDefaultsAndATapHidesOrShowsAPoint() {
        DefaultTrackingPointsPreferenceActivity activity =
                Robolectric.buildActivity(DefaultTrackingPointsPreferenceActivity.class).setup().get();
        // Runs posted work so the preference fragment and its list exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The banner must be GONE, not just INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_banner).getVisibility());
        assertEquals(activity.getString(R.string.preference_default_tracking_points),
                ((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle().toString());

        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.main_fragment_area);
        // Each toggle shows what the journal reads before anything was stored.
        String[] keys = {PreferencesUtil.SHOW_SLEEP, PreferencesUtil.SHOW_DEP, PreferencesUtil.SHOW_ELEV,
                PreferencesUtil.SHOW_IRR, PreferencesUtil.SHOW_ANX, PreferencesUtil.SHOW_PS,
                PreferencesUtil.SHOW_THER, PreferencesUtil.SHOW_MENSTRUAL, PreferencesUtil.SHOW_WEIGHT};
        // The expected values come from the getters while nothing is stored yet, so they are the
        // journal's defaults. The keys and values line up by index, nine of each.
        boolean[] shown = {PreferencesUtil.getShowSleep(activity), PreferencesUtil.getShowDep(activity),
                PreferencesUtil.getShowElev(activity), PreferencesUtil.getShowIrr(activity),
                PreferencesUtil.getShowAnx(activity), PreferencesUtil.getShowPs(activity),
                PreferencesUtil.getShowTher(activity), PreferencesUtil.getShowMenstrual(activity),
                PreferencesUtil.getShowWeight(activity)};
        for (int i = 0; i < keys.length; i++) {
            // The key is the assertion message, so a failure names the checkbox that differs.
            assertEquals(keys[i], shown[i], ((CheckBoxPreference) fragment.findPreference(keys[i])).isChecked());
        }

        // Tapping the weight row (off by default) turns weight on, and a second tap off again.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Stays -1 until a row's item matches the weight preference by identity; the loop keeps
        // the last match.
        int weightRow = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == fragment.findPreference(PreferencesUtil.SHOW_WEIGHT)) {
                weightRow = i;
            }
        }
        // Each click toggles the checkbox, and the getter reads the stored value, so on and then
        // off shows the tap writes through to storage.
        list.performItemClick(adapter.getView(weightRow, null, list), weightRow, adapter.getItemId(weightRow));
        assertTrue(PreferencesUtil.getShowWeight(activity));
        list.performItemClick(adapter.getView(weightRow, null, list), weightRow, adapter.getItemId(weightRow));
        assertFalse(PreferencesUtil.getShowWeight(activity));
    }
}
