/*
 * Tests the journal's Samsung Health and Google Fit cards, which read their data from JSON-lines
 * files in the app's files directory. Each test first writes those files and preference flags. It
 * then opens MainActivity, either directly or through the settings path, where switching a tracker
 * on starts the journal anew, and reads the card's text views. Two more tests cover the
 * step-permission prompt on the Samsung card and the removal of the Google Fit card when its
 * switch is turned off.
 */
package my.tracker.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.preferences.GoogleFitPreference;
import my.tracker.preferences.PreferencesActivity;
import my.tracker.preferences.PreferencesActivityTest;
import my.tracker.preferences.SamsungHealthPreference;
import my.tracker.util.DateUtil;
import my.tracker.util.PreferencesUtil;

/**
 * The Samsung Health and Google Fit cards of the journal, fed from the stand-ins' local stores.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthTrackerCardsTest {

    /**
     * Both fields are set per test instance. today is the start of the current day in milliseconds
     * and anchors every stored timestamp.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final long today = DateUtil.getStartTimeOfToday();

    private void store(String fileName, String... lines) throws IOException {
        // Each call overwrites the named file and writes one line per argument, giving one JSON
        // record per line.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), fileName))) {
            for (String line : lines) {
                writer.write(line + "\n");
            }
        }
    }

    private void show(String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).commit();
    }

    /**
     * MainActivity → Settings → the tracker's row → its screen, switch on → Back, which starts the
     * main screen anew.
     */
    private static MainActivity openFromSettings(String row, Class<? extends Activity> screen, String switchKey) {
        // Each screen is built from the Intent its predecessor started, so the test walks the same
        // path a user would. The tracker's switch is expected to be on by the time its screen
        // opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PreferencesActivityTest.clickRow(settings, row);
        Activity tracker = Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) tracker.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        assertTrue(((SwitchPreference) fragment.findPreference(switchKey)).isChecked());
        // Going back from the tracker screen starts a new MainActivity, which is built from that
        // Intent and returned after the looper idles.
        tracker.onBackPressed();
        MainActivity journal = Robolectric.buildActivity(MainActivity.class, shadowOf(tracker).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return journal;
    }

    /**
     * Depth-first search over fragments and their child managers; it returns the first fragment of
     * the type, or null.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Fragment card, int id) {
        return ((TextView) card.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void samsungHealthCardShowsTodaysStepsSleepAndWeight() throws Exception {
        // One hour in milliseconds; every record is placed relative to the start of today.
        long hour = 3600_000L;
        store("samsung_health_store.jsonl",
                "{\"type\":\"com.samsung.health.step_count\",\"start_time\":" + (today + 9 * hour) + ",\"count\":1234}",
                "{\"type\":\"com.samsung.health.sleep\",\"start_time\":" + (today - hour) + ",\"end_time\":" + (today + 6 * hour + hour / 2) + "}",
                "{\"type\":\"com.samsung.health.weight\",\"start_time\":" + (today + 7 * hour) + ",\"weight\":70.0}");
        // Samsung Health readings reach the card live only for patrons, whose card also
        // schedules the nightly run. The host starts WorkManager from its startup provider,
        // which Robolectric does not run.
        PreferencesUtil.setPatronageActive(context, true);
        // getInstance throws IllegalStateException when WorkManager has not been initialised. In
        // that case a default configuration is set up so the card can schedule work.
        try {
            WorkManager.getInstance(context);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }

        // Settings row HEALTH0 leads to the Samsung Health screen.
        MainActivity activity = openFromSettings("HEALTH0", SamsungHealthPreference.class, "switch_preference_samsungHealth");

        SamsungHealthTrackerFragment card = find(activity.getSupportFragmentManager(), SamsungHealthTrackerFragment.class);
        assertEquals("1234", text(card, R.id.stepsDataView));
        // The sleep record runs from an hour before midnight to 6.5 hours after it, 7.5 hours in
        // all, so the card shows 7 hours and 30 minutes.
        assertEquals("7", text(card, R.id.sleepHoursDataView));
        assertEquals("30", text(card, R.id.sleepMinutesDataView));
        // 154.3 equals 70.0 times about 2.2046, the kilogram-to-pound factor, rounded to one
        // decimal.
        assertEquals("154.3", text(card, R.id.weightDataView));
    }

    @Test
    public void googleFitCardShowsTodaysStepsDistanceAndLastNightsSleep() throws Exception {
        long hour = 3600_000L;
        store("google_fit_store.jsonl",
                "{\"type\":\"com.google.step_count.delta\",\"start\":" + (today + 8 * hour) + ",\"end\":" + (today + 9 * hour) + ",\"steps\":1000}",
                "{\"type\":\"com.google.step_count.delta\",\"start\":" + (today + 9 * hour) + ",\"end\":" + (today + 10 * hour) + ",\"steps\":234}",
                "{\"type\":\"com.google.distance.delta\",\"start\":" + (today + 8 * hour) + ",\"end\":" + (today + 10 * hour) + ",\"distance\":2500.0}",
                // The night ending this morning, and the next one, which starts tonight.
                "{\"session\":\"sleep\",\"start\":" + (today - 2 * hour) + ",\"end\":" + (today + 5 * hour) + "}",
                "{\"session\":\"sleep\",\"start\":" + (today + 23 * hour) + ",\"end\":" + (today + 30 * hour + 3 * hour / 4) + "}");
        // The steps, distance and sleep rows each have their own show flag, and all three are set
        // here before the journal opens.
        show("preference_steps_google_fit");
        show("preference_distance_google_fit");
        show("preference_sleep_google_fit");

        MainActivity activity = openFromSettings("HEALTH1", GoogleFitPreference.class, "google_fit_enabled");

        GoogleFitTrackerFragment card = find(activity.getSupportFragmentManager(), GoogleFitTrackerFragment.class);
        // Two hourly step deltas of 1000 and 234 add up to 1234.
        assertEquals("1234 steps", text(card, R.id.stepsDataView));
        // 2500 metres divided by 1609.344 metres per mile is about 1.553, shown to two decimals as
        // 1.55.
        assertEquals("1.55", text(card, R.id.distanceDataView));
        assertEquals("miles", text(card, R.id.distanceUnitView));
        // The night from two hours before midnight to five hours after lasts 7 hours; the session
        // that starts at 23:00 tonight is not counted.
        assertEquals("7", text(card, R.id.sleepHoursDataView));
    }

    @Test
    public void samsungHealthStepsComeBackOnceTheirPermissionIsGranted() {
        show("HEALTH0");
        // Step permission is recorded as not granted and the first-time flag as false, so the card
        // opens showing the need-permission text.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("com.samsung.health.step_count", false)
                .putBoolean("mSamsungHealthPermissionsFirstTime", false).commit();
        ActivityController<MainActivity> journal = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SamsungHealthTrackerFragment card = find(journal.get().getSupportFragmentManager(), SamsungHealthTrackerFragment.class);
        TextView steps = card.requireView().findViewById(R.id.stepsDataView);
        assertEquals(context.getString(R.string.samsung_health_need_permission), steps.getText().toString());

        // The card must show its readings again after this sequence: tap the prompt, then pause
        // and resume the journal.
        steps.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        journal.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, card.requireView().findViewById(R.id.distanceDataView).getVisibility());
        // Once permission is back, the steps view no longer acts as a button.
        assertFalse(steps.hasOnClickListeners());
    }

    @Test
    public void turningATrackerOffInItsSettingsRemovesItsCard() throws Exception {
        show("HEALTH1");
        ActivityController<MainActivity> journal = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(find(journal.get().getSupportFragmentManager(), GoogleFitTrackerFragment.class));

        ActivityController<GoogleFitPreference> settings = Robolectric.buildActivity(GoogleFitPreference.class).setup();
        PreferenceFragment screen = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.main_fragment_area);
        SwitchPreference toggle = (SwitchPreference) screen.findPreference("google_fit_enabled");
        // Clicking the switch turns it from on to off, as asserted after the recreate below.
        toggle.performClick(screen.getPreferenceScreen());
        // On resume, the journal must drop the card.
        journal.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(find(journal.get().getSupportFragmentManager(), GoogleFitTrackerFragment.class));
        // Recreated, as on turning the device, the screen still shows the switch off and takes
        // an account screen's result.
        settings.recreate();
        screen = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.main_fragment_area);
        assertFalse(((SwitchPreference) screen.findPreference("google_fit_enabled")).isChecked());
        // onActivityResult is protected on Activity, so reflection delivers a result with request
        // code 1, RESULT_OK and no data. The test passes if the recreated screen handles it
        // without throwing.
        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(settings.get(), 1, Activity.RESULT_OK, null);
    }
}
