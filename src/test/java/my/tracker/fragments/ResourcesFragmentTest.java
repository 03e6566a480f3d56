/*
 * Opens the resources tab of MainActivity with the disclaimer accepted and checks the list's size,
 * its first label and what tapping the first two rows starts. The first row must start a view
 * intent for a fixed address, and the second row must start SafetyPlanPreferenceActivity.
 */
package my.tracker.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.preferences.SafetyPlanPreferenceActivity;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class ResourcesFragmentTest {

    @Test
    public void listsItsEntriesAndATapStartsTheLinksIntent() {
        // The disclaimer flag is written directly and committed synchronously before the activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesUtil.EULA_ACCEPTED, true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.resources_list_view);
        // The list is expected to hold exactly eight resources.
        assertEquals(8, list.getAdapter().getCount());
        TextView firstRow = list.getAdapter().getView(0, null, list).findViewById(R.id.resource_text);
        assertEquals(activity.getString(R.string.resource_crisis_hotlines), firstRow.getText().toString());

        // A null view is passed because only the position and id matter to the click listener
        // here.
        list.performItemClick(null, 0, 0);
        // Robolectric records started activities instead of running them, so the intent can be
        // read back.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://www.opencounseling.com/suicide-hotlines"), link.getData());

        list.performItemClick(null, 1, 1);
        assertEquals(SafetyPlanPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
