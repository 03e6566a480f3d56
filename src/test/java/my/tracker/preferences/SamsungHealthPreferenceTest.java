/*
 * Checks, under Robolectric, that the 30-day import on the Samsung Health settings screen turns
 * records into one saved row per day. The test writes a step count and a weight for three days ago
 * into samsung_health_store.jsonl under the app's files folder. It then clicks the import row,
 * confirms the dialog and drains the main looper. Last, it expects 31 rows and that day's values.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;

import my.tracker.R;
import my.tracker.models.SamsungHealth;
import my.tracker.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class SamsungHealthPreferenceTest {

    /**
     * Goes back the given number of calendar days from today's start time, then sets the hour, so
     * daysAgo(3, 9) is 09:00 three days ago. Calendar.add rolls over month ends: from 2 March,
     * going back 3 days lands on 27 February in a 28-day year.
     */
    private static Date daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtil.getStartTimeOfToday());
        c.add(Calendar.DATE, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTime();
    }

    @Test
    public void importOfTheLast30DaysSavesADayRowEach() throws Exception {
        // Each line is one JSON object with a type, a start time in epoch milliseconds and one
        // value field. The try block closes the writer before the activity is built, so the lines
        // are on disk when the import runs.
        try (FileWriter store = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "samsung_health_store.jsonl"))) {
            store.write("{\"type\":\"com.samsung.health.step_count\",\"start_time\":" + daysAgo(3, 9).getTime() + ",\"count\":4321}\n");
            store.write("{\"type\":\"com.samsung.health.weight\",\"start_time\":" + daysAgo(3, 8).getTime() + ",\"weight\":80.5}\n");
        }
        // setup() runs create, start, resume and visible, so the preference fragment is attached
        // before it is looked up.
        SamsungHealthPreference activity = Robolectric.buildActivity(SamsungHealthPreference.class).setup().get();
        // The screen uses a framework PreferenceFragment, so it is found through
        // getFragmentManager, not the support manager.
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        Preference importRow = settings.findPreference("import30_days_preference_samsungHealth");

        // Calls the listener directly instead of clicking a view; the click is expected to open a
        // confirmation dialog, whose positive button starts the import.
        importRow.getOnPreferenceClickListener().onPreferenceClick(importRow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 31 fits one row per day from 30 days back through today, counting days with no record in
        // the file.
        assertEquals(31, SamsungHealth.count(SamsungHealth.class));
        // The day is looked up at 00:00, while the records were at 08:00 and 09:00, so both are
        // expected in that day's single row.
        SamsungHealth day = SamsungHealth.getEntryForDate(daysAgo(3, 0));
        assertEquals(4321, day.getsHealthStepCount());
        assertEquals(80.5f, day.getsHealthWeight(), 0.001f);
    }
}
