/*
 * Tests the settings screen: ticking a checkbox row, turning on automated backups, and the backup
 * row's reactions to work and token state. The backup tests install a WorkManager whose executors
 * are synchronous, so queued uploads run on the test thread and their states can be read at once.
 * The @After hook removes that instance after every test.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dropbox.core.oauth.DbxCredential;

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
import my.tracker.workers.AutomatedBackupsUploaderWorker;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * Public so other tests can click rows by key. Finds the row whose item is the keyed
     * preference by identity, clicks it with the adapter's id, and idles so the click's effects
     * are applied. A key with no row fails with an AssertionError.
     */
    public static void clickRow(PreferencesActivity activity, String key) {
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

    /** WorkManager on its own synchronous executor, with a database the main thread may use. */
    private static WorkManager synchronousWorkManager(Context context) {
        // SynchronousExecutor runs each task on the thread that submits it, so work and its
        // bookkeeping finish before the call returns.
        Configuration configuration = new Configuration.Builder().setExecutor(new SynchronousExecutor())
                .setTaskExecutor(new SynchronousExecutor()).build();
        // setDelegate installs this instance as the process-wide WorkManager, so the app's own
        // WorkManager.getInstance calls get it too.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        return WorkManager.getInstance(context);
    }

    /** Runs the queued upload as it would once its delay and network constraint are met. */
    private static WorkInfo runUpload(Context context, WorkManager workManager) throws Exception {
        // Takes the first entry of the unique work "uploadBackup", which must still be ENQUEUED,
        // and starts it by id.
        WorkInfo upload = workManager.getWorkInfosForUniqueWork("uploadBackup").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, upload.getState());
        WorkManagerImpl.getInstance(context).startWork(upload.getId().toString());
        // Idles so work posted to the main thread during the run completes before the final state
        // is read back.
        shadowOf(Looper.getMainLooper()).idle();
        return workManager.getWorkInfoById(upload.getId()).get();
    }

    @After
    public void dropWorkManager() {
        // Clears the installed instance so the next test does not reuse one bound to this test's
        // context.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void tickingACheckboxStoresTheSetting() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Before any change the stored defaults read as: auto-check medications on, show moon off.
        assertTrue(PreferencesUtil.getPreferenceAutocheckMeds(activity));
        assertFalse(PreferencesUtil.getShowMoon(activity));

        clickRow(activity, PreferencesUtil.PREFERENCE_SHOW_MOON);
        assertTrue(PreferencesUtil.getShowMoon(activity));
    }

    @Test
    public void backupIsRefusedToNonPatronsAndUploadsTodaysFileForPatrons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManager workManager = synchronousWorkManager(context);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Without patronage the checkbox stays off and the become-patron dialog, tagged
        // "data_become_patron", is shown instead.
        clickRow(activity, PreferencesUtil.PREFERENCE_AUTOMATED_BACKUP);
        assertFalse(PreferencesUtil.getPreferenceAutomatedBackup(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("data_become_patron"));

        // A patron without a Dropbox token is sent to sign in; its result queues the work.
        PreferencesUtil.setPatronageActive(activity, true);
        clickRow(activity, PreferencesUtil.PREFERENCE_AUTOMATED_BACKUP);
        // With patronage the tick is stored, and with no token the screen starts the Dropbox
        // helper for a result.
        assertTrue(PreferencesUtil.getPreferenceAutomatedBackup(activity));
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DropboxAuthHelperActivity.class.getName(), signIn.getComponent().getClassName());
        Activity helper = Robolectric.buildActivity(DropboxAuthHelperActivity.class, signIn)
                .setup().pause().resume().get();
        assertTrue(helper.isFinishing());
        // Delivers RESULT_OK with no data to the settings screen, as if sign-in had returned; that
        // result queues the work checked below.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);

        assertEquals(WorkInfo.State.ENQUEUED,
                workManager.getWorkInfosForUniqueWork("fetchLastBackUpDate").get().get(0).getState());
        assertEquals(WorkInfo.State.SUCCEEDED, runUpload(context, workManager).getState());
        // The expected file name is today's date in yyyy-MM-dd form in the default locale,
        // followed by -backup.emoods, under dropbox/android/ in the app's files directory.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertTrue(new File(context.getFilesDir(), "dropbox/android/" + today + "-backup.emoods").isFile());
        assertTrue(PreferencesUtil.backedUpToday(activity));
    }

    @Test
    public void backupRowFollowsAnUploadWhileUnseenAndACancelledAccessPrompt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManager workManager = synchronousWorkManager(context);
        PreferencesUtil.setPatronageActive(context, true);
        // Serialises a credential built with the access token "token", -1 as its expiry value, no
        // refresh token and the app key "key", then stores it in that form.
        String token = DbxCredential.Writer.writeToString(new DbxCredential("token", -1L, null, "key"));
        PreferencesUtil.setDropboxAccessToken(context, token);
        PreferencesUtil.setPreferenceAutomatedBackup(context, true);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The backup row, far down the list, has never been shown.
        AutomatedBackupsUploaderWorker.enqueue(activity);
        assertEquals(WorkInfo.State.SUCCEEDED, runUpload(context, workManager).getState());
        assertEquals(token, PreferencesUtil.getDropboxAccessToken(context));
        assertFalse(PreferencesUtil.getInvalidDropboxTokenDetected(context));

        // Access removed, and the user declines to grant it again.
        PreferencesUtil.setInvalidDropboxTokenDetected(context, true);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("data_dropbox_access");
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        // Declining the prompt must leave the backup checkbox unticked on the still-open screen.
        assertFalse(((CheckBoxPreference) fragment.findPreference(PreferencesUtil.PREFERENCE_AUTOMATED_BACKUP)).isChecked());
    }
}
