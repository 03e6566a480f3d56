/*
 * Opens the support tab and waits, for a bounded time, until the fragment has received its
 * customer info from the purchase service on a background thread. With no entitlement the
 * patronage status must be hidden. Picking a level and tapping upgrade must then end in the
 * not-found toast.
 */
package my.tracker.fragments;

import static my.tracker.fragments.CalendarFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    @Test
    public void showsNoPatronageAndAPurchaseEndsInTheStoresError() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesUtil.EULA_ACCEPTED, true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // Tab 3 uses a custom view whose text must match the support label.
        assertEquals(activity.getString(R.string.nav_support), ((TextView) tabs.getTabAt(3).getCustomView()).getText().toString());
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        SupportFragment support = find(activity.getSupportFragmentManager(), SupportFragment.class);
        // the fragment asks the store from a thread of its own; the answers come on the main thread
        for (int i = 0; i < 500 && support.customerInfo == null; i++) {
            // At most 500 rounds of 10 ms, about five seconds; a service that never answers leaves
            // customerInfo null and the next assertion fails with a NullPointerException.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // No entitlement under the fragment's key means the test user is not a patron.
        assertNull(support.customerInfo.getEntitlements().get(SupportFragment.ENTITLEMENT));
        assertEquals(View.GONE, activity.findViewById(R.id.patronage_status).getVisibility());

        // taps bound by ButterKnife wait for the main looper in between
        activity.findViewById(R.id.patronage_level_1_months).performClick();
        // Each tap is followed by idle so that work posted by the first tap runs before the second
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase can't complete in the test environment, so the expected result is the
        // not-found toast.
        assertEquals(activity.getString(R.string.upgrade_purchase_not_found), ShadowToast.getTextOfLatestToast());
    }
}
