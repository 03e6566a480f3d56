package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import my.tracker.R;
import my.tracker.dropbox.DropboxAuthHelperActivity;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private static void clickRow(PreferencesActivity activity, String key) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.main_fragment_area);
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @After
    public void dropWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void tickingACheckboxStoresTheSetting() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesUtil.getPreferenceAutocheckMeds(activity));
        assertFalse(PreferencesUtil.getShowMoon(activity));

        clickRow(activity, PreferencesUtil.PREFERENCE_SHOW_MOON);
        assertTrue(PreferencesUtil.getShowMoon(activity));
    }

    @Test
    public void backupIsRefusedToNonPatronsAndUploadsTodaysFileForPatrons() throws Exception {
        // WorkManager on its own synchronous executor, with a database the main thread may use.
        Context context = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration.Builder().setExecutor(new SynchronousExecutor())
                .setTaskExecutor(new SynchronousExecutor()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        clickRow(activity, PreferencesUtil.PREFERENCE_AUTOMATED_BACKUP);
        assertFalse(PreferencesUtil.getPreferenceAutomatedBackup(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("data_become_patron"));

        // A patron without a Dropbox token is sent to sign in; its result queues the work.
        PreferencesUtil.setPatronageActive(activity, true);
        clickRow(activity, PreferencesUtil.PREFERENCE_AUTOMATED_BACKUP);
        assertTrue(PreferencesUtil.getPreferenceAutomatedBackup(activity));
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DropboxAuthHelperActivity.class.getName(), signIn.getComponent().getClassName());
        Activity helper = Robolectric.buildActivity(DropboxAuthHelperActivity.class, signIn)
                .setup().pause().resume().get();
        assertTrue(helper.isFinishing());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);

        WorkManager workManager = WorkManager.getInstance(context);
        assertEquals(WorkInfo.State.ENQUEUED,
                workManager.getWorkInfosForUniqueWork("fetchLastBackUpDate").get().get(0).getState());
        WorkInfo upload = workManager.getWorkInfosForUniqueWork("uploadBackup").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, upload.getState());

        // The queued upload runs as it would once its delay and network constraint are met.
        WorkManagerImpl.getInstance(context).startWork(upload.getId().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(upload.getId()).get().getState());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertTrue(new File(context.getFilesDir(), "dropbox/android/" + today + "-backup.emoods").isFile());
        assertTrue(PreferencesUtil.backedUpToday(activity));
    }
}
