/*
 * Uploads a dated backup of the app's data to Dropbox from a WorkManager job. enqueue schedules
 * one network-bound unique run. doWork checks the backup preference, exports a file with
 * ExcelHelper, uploads it through DropBoxFacade, stores the backup time and calls deleteOldFiles
 * on the same folder. Token problems clear the stored token and end in success, while export, I/O
 * and Dropbox errors return retry.
 */
package my.tracker.workers;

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
import com.dropbox.core.InvalidAccessTokenException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import my.tracker.dropbox.DropBoxFacade;
import my.tracker.export.ExcelHelper;
import my.tracker.util.PreferencesUtil;

public class AutomatedBackupsUploaderWorker extends Worker {
    public static final String DROPBOX_FOLDER = "/Android/";
    private final Context context;
    private final SimpleDateFormat dateFormat;

    public AutomatedBackupsUploaderWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        // The day-level pattern means two backups on the same day build the same upload path.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    public Result doWork() {
        if (PreferencesUtil.shouldBackUp(context)) {
            String accessToken = PreferencesUtil.getDropboxAccessToken(context);
            // A missing token ends as success rather than retry, since another attempt would find
            // no token either; the flag records the problem.
            if (accessToken == null) {
                PreferencesUtil.setInvalidDropboxTokenDetected(context, true);
                return Result.success();
            }
            try {
                DropBoxFacade dropBoxFacade = new DropBoxFacade(accessToken);
                ExcelHelper excelHelper = new ExcelHelper(context);
                File backupFile = excelHelper.exportToExcelForDropbox();
                dropBoxFacade.uploadBackup(String.format("%s%s-backup.emoods", DROPBOX_FOLDER, dateFormat.format(new Date(System.currentTimeMillis()))), backupFile);
                // The time is saved after the upload but before deleteOldFiles, so a failure there
                // returns retry even though the file is uploaded and the date already stored.
                PreferencesUtil.setPreferenceAutomatedBackupDate(context, System.currentTimeMillis());
                dropBoxFacade.deleteOldFiles(DROPBOX_FOLDER);
            } catch (RuntimeException | InvalidAccessTokenException e) {
                // An invalid token and any RuntimeException are handled alike: the token is
                // cleared and the run falls through to success, so no retry follows.
                PreferencesUtil.setDropboxAccessToken(context, null);
                PreferencesUtil.setInvalidDropboxTokenDetected(context, true);
            } catch (ExcelHelper.ExportFailedException | ExcelHelper.ZipFailedException | IOException | DbxException e) {
                e.printStackTrace();
                return Result.retry();
            }
        }
        return Result.success();
    }

    public static void enqueue(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AutomatedBackupsUploaderWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build();

        // With KEEP, a call while an uploadBackup request is still pending or running leaves that
        // request in place and drops the new one.
        WorkManager.getInstance(context).enqueueUniqueWork("uploadBackup", ExistingWorkPolicy.KEEP, request);
    }
}
