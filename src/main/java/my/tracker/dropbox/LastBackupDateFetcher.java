/*
 * Background job that, once a network connection exists, stores the newest file time in the
 * Dropbox /Android/ folder as the automated-backup date, but only while that stored date is still
 * -1. enqueue schedules it as named unique work; the constructor builds the DropBoxFacade, and
 * doWork uses it only if that succeeded.
 */
package my.tracker.dropbox;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dropbox.core.DbxException;

import java.util.concurrent.TimeUnit;

import my.tracker.util.PreferencesUtil;

public class LastBackupDateFetcher extends Worker {
    private DropBoxFacade dropBoxFacade;
    Context context;

    public LastBackupDateFetcher(Context applicationContext,
                                 WorkerParameters params
    ) {
        super(applicationContext, params);
        context = applicationContext;
        try {
            dropBoxFacade = new DropBoxFacade(PreferencesUtil.getDropboxAccessToken(applicationContext));
        } catch (RuntimeException e) {
            PreferencesUtil.setDropboxAccessToken(applicationContext, null);
            PreferencesUtil.setInvalidDropboxTokenDetected(applicationContext, true);
        }
    }

    @Override
    public Result doWork() {
        try {
            // If the folder holds no files the fetched value is also -1, so the date stays unset
            // and a later run tries again.
            if (PreferencesUtil.getPreferenceAutomatedBackupDate(context) == -1 && dropBoxFacade != null) {
                PreferencesUtil.setPreferenceAutomatedBackupDate(context, dropBoxFacade.getLastBackUpDate("/Android/"));
            }
        } catch (DbxException e) {
            e.printStackTrace();
        }
        // Success is returned even after a DbxException, so WorkManager does not retry or apply
        // the backoff.
        return Result.success();
    }

    public static void enqueue(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest fetcher = new OneTimeWorkRequest.Builder(LastBackupDateFetcher.class)
                .setConstraints(constraints)
                .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        30,
                        TimeUnit.SECONDS)
                .build();

        // KEEP leaves pending or running work with this name in place and drops the new request.
        WorkManager.getInstance(context).enqueueUniqueWork(
                "fetchLastBackUpDate",
                ExistingWorkPolicy.KEEP,
                fetcher);
    }
}
