/*
 * Checks that the support screen, once set up and with its main looper drained, titles its toolbar
 * with the support help string and hosts a SupportFragment in its fragment area. It also checks
 * that the restore-purchases view is shown.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import my.tracker.R;
import my.tracker.fragments.SupportFragment;

@RunWith(RobolectricTestRunner.class)
public class SupportPreferenceActivityTest {

    @Test
    public void opensTheSupportFragmentUnderItsToolbar() {
        SupportPreferenceActivity activity =
                Robolectric.buildActivity(SupportPreferenceActivity.class).setup().get();
        // A fragment transaction committed during setup only runs when the main looper gets to it,
        // so the looper is idled before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertEquals(activity.getString(R.string.support_help_title), toolbar.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentById(R.id.support_pref_fragment_area) instanceof SupportFragment);
        // isShown is true only if the view and each of its ancestors are visible up to the window,
        // so this also proves the fragment's view is attached.
        assertTrue(activity.findViewById(R.id.restore_purchases).isShown());
    }
}
