/*
 * Collects Samsung Health data in a background job and reschedules itself. doWork posts the
 * data-store setup to the main looper and returns success at once, so the data is read later in
 * the connection listener, outside the worker's result. The listener relies on the mStore and
 * mReporter fields, which the posted task fills in before it connects. While patronage is active,
 * each run enqueues the next one for 00:00:10.
 */
package my.tracker.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import my.tracker.util.PreferencesUtil;
import my.tracker.util.SamsungHealthPermissionUtil;
import my.tracker.util.SamsungHealthUtil;

public class HealthTrackerWorker extends Worker {

    private final Context mContext;
    private HealthDataStore mStore;
    private SamsungHealthUtil mReporter;

    public HealthTrackerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.mContext = context;
    }

    @Override
    public Result doWork() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Store creation and connectService run on the main thread; the 1 ms delay only defers
        // them until after this call returns.
        mHandler.postDelayed(() -> {
            mStore = new HealthDataStore(mContext, mConnectionListener);
            mReporter = new SamsungHealthUtil(mStore, mContext);
            mStore.connectService();
        }, 1);

        boolean activePatronage = PreferencesUtil.isPatronageActive(mContext);
        // Reschedule the next run shortly after midnight
        if (activePatronage) {
            // This is a plain enqueue, not unique work, so each call adds another one-time
            // request.
            WorkManager.getInstance(mContext).enqueue(getOneTimeWorkRequest());
        }

        return Result.success();
    }

    private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {

        @Override
        public void onConnected() {
            if (SamsungHealthPermissionUtil.isPermissionAcquired(mStore)) {
                mReporter.getResultsForWorkManager(mStore);
            }
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
        }

        @Override
        public void onDisconnected() {
            mStore.disconnectService();
        }
    };

    private static OneTimeWorkRequest getOneTimeWorkRequest(){
        Calendar current = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 10);
        // If today's 00:00:10 has already passed, the target moves to the next day; at 22:00 the
        // delay becomes about 2 hours and 10 seconds.
        boolean isSet = cal.before(current);

        if (isSet) {
            cal.add(Calendar.HOUR_OF_DAY, 24);
        }

        long difference = cal.getTimeInMillis() - current.getTimeInMillis();

        Constraints constraints = new Constraints.Builder().build();

        return new OneTimeWorkRequest.Builder(HealthTrackerWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(difference, TimeUnit.MILLISECONDS)
                .addTag("oneTime")
                .build();
    }
}
