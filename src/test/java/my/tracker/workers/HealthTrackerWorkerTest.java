/*
 * Checks that a run of HealthTrackerWorker stores the previous day's Samsung Health data. The test
 * writes a step count and a sleep record for yesterday into the local health store file and grants
 * Samsung Health permissions through the settings screen's permission row. It then runs doWork
 * synchronously, drains the main looper and expects yesterday's row to hold the steps and the
 * sleep start and end.
 */
package my.tracker.workers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Collections;
import java.util.UUID;

import my.tracker.R;
import my.tracker.models.SamsungHealth;
import my.tracker.preferences.SamsungHealthPreference;
import my.tracker.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class HealthTrackerWorkerTest {

    @Test
    public void nightlyRunStoresTheDayThatHasEnded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(DateUtil.getStartTimeOfToday());
        yesterday.add(Calendar.DATE, -1);
        // 07:00 yesterday: yesterday's start plus 7 × 3,600,000 ms.
        long morning = yesterday.getTimeInMillis() + 7 * 3600_000L;
        try (FileWriter store = new FileWriter(new File(context.getFilesDir(), "samsung_health_store.jsonl"))) {
            // Steps at 08:00 yesterday. The sleep runs from 23:00 the day before yesterday (07:00
            // minus 8 hours) to 07:00 yesterday, so it crosses midnight, and the test expects it
            // in yesterday's row.
            store.write("{\"type\":\"com.samsung.health.step_count\",\"start_time\":" + (morning + 3600_000L) + ",\"count\":5000}\n");
            store.write("{\"type\":\"com.samsung.health.sleep\",\"start_time\":" + (morning - 8 * 3600_000L) + ",\"end_time\":" + morning + "}\n");
        }
        // Samsung Health's permissions are granted from its settings screen.
        SamsungHealthPreference settings = Robolectric.buildActivity(SamsungHealthPreference.class).setup().get();
        Preference permissionRow = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.main_fragment_area)).findPreference("permission_preference_samsungHealth");
        permissionRow.getOnPreferenceClickListener().onPreferenceClick(permissionRow);
        // Idled so that anything the permission request posted to the main looper has run before
        // the worker starts.
        shadowOf(Looper.getMainLooper()).idle();

        // The parameters are built by hand: a random id, no input data, no tags, default extras
        // and run attempt 0. Runnable::run is the background executor, so such work runs on the
        // calling thread. The last four arguments are null.
        HealthTrackerWorker worker = new HealthTrackerWorker(context, new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                Runnable::run, null, null, null, null));
        // doWork is called directly on the test thread and must report success.
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        // runToEndOfTasks runs every queued main-looper task, delayed ones too, so anything the
        // work posted has finished before the row is read.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        SamsungHealth day = SamsungHealth.getEntryForDate(yesterday.getTime());
        assertEquals(5000, day.getsHealthStepCount());
        // The sleep times are stored unchanged, in epoch milliseconds.
        assertEquals(morning - 8 * 3600_000L, day.getsHealthStartTime());
        assertEquals(morning, day.getsHealthEndTime());
    }
}
