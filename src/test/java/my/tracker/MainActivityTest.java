/*
 * Robolectric tests of MainActivity's start-up: the tabs and upgrade banner with and without
 * patronage, the TAB extra on a fresh and on a running activity, the disclaimer, recreation and a
 * theme change made while stopped, and the safety plan opening at start. Each test starts the
 * activity through start, which also idles the main looper so posted work such as dialogs and tab
 * selection has run before the checks.
 */
package my.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import my.tracker.preferences.SafetyPlanPreferenceActivity;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static List<String> tabTitles(MainActivity activity) {
        // Tabs use custom views, so each title is read from the tab's TextView rather than from
        // the tab's own text.
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    private List<String> titles(int... ids) {
        List<String> titles = new ArrayList<>();
        for (int id : ids) {
            titles.add(context.getString(id));
        }
        return titles;
    }

    @Test
    public void startsWithTheTabsAndTheBanner() {
        MainActivity activity = start(null).get();

        // Non-patrons get five tabs with support at index 3, and the pager begins on the first.
        assertEquals(titles(R.string.nav_log_moods, R.string.nav_calendar, R.string.nav_graph,
                R.string.nav_support, R.string.nav_resources), tabTitles(activity));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade_banner).getVisibility());
    }

    @Test
    public void patronsHaveNoSupportTabNorBanner() {
        PreferencesUtil.setPatronageActive(context, true);
        MainActivity activity = start(null).get();

        // Patronage removes the support tab, leaving four.
        assertEquals(titles(R.string.nav_log_moods, R.string.nav_calendar, R.string.nav_graph,
                R.string.nav_resources), tabTitles(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_banner).getVisibility());
    }

    private Intent supportIntent() {
        return new Intent(context, MainActivity.class).putExtra("TAB", "support");
    }

    @Test
    public void tabSupportExtraSelectsSupport() {
        MainActivity started = start(supportIntent()).get();
        // Index 3 is the support tab in the five-tab order checked above.
        assertEquals(3, ((ViewPager) started.findViewById(R.id.viewpager)).getCurrentItem());

        // Already running: the host pauses it, hands over the intent and resumes it.
        ActivityController<MainActivity> controller = start(null);
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // The pager object taken before the new intent is checked afterwards, so the tab changes
        // on the running activity rather than on a rebuilt one.
        controller.pause().newIntent(supportIntent()).resume();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void disclaimerShowsUntilAccepted() {
        // The disclaimer fragment is attached at start until the EULA is accepted; after
        // acceptEula a fresh start attaches none.
        assertNotNull(start(null).get().getSupportFragmentManager().findFragmentByTag("disclaimer"));

        PreferencesUtil.acceptEula(context);
        assertNull(start(null).get().getSupportFragmentManager().findFragmentByTag("disclaimer"));
    }

    private static int primaryColour(MainActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void recreatesAndLeavesCleanlyAndTakesANewThemeOnReturn() {
        ActivityController<MainActivity> controller = start(null);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation there are still exactly five tabs, neither doubled nor lost.
        assertEquals(5, tabTitles(controller.get()).size());

        // Settings: the dark theme is ticked, then the user comes back.
        controller.pause().stop();
        // commit writes at once, so the setting is in place before the activity restarts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PreferencesUtil.DARK_THEME, true).commit();
        controller.restart().start().resume();
        ShadowLooper.idleMainLooper();
        // The dark theme's colorPrimary resolves to colorPrimaryInverse, which shows the activity
        // took the new theme on return.
        assertEquals(context.getColor(R.color.colorPrimaryInverse), primaryColour(controller.get()));

        // The full teardown runs at the end and must finish without an exception.
        controller.pause().stop().destroy();
    }

    @Test
    public void safetyPlanOpensAtStartWhileItsSettingIsOn() {
        // With the setting off, no other activity is started at launch.
        assertNull(shadowOf(start(null).get()).getNextStartedActivity());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PreferencesUtil.PREFERENCE_DISPLAY_SAFETY_PLAN, true).commit();
        Intent opened = shadowOf(start(null).get()).getNextStartedActivity();
        // With it on, the next started activity is the safety plan settings screen.
        assertEquals(SafetyPlanPreferenceActivity.class.getName(), opened.getComponent().getClassName());
    }
}
