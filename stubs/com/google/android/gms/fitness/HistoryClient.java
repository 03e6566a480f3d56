// Stand-in for Google Fit's HistoryClient (play-services-fitness, not served here): reads data
// points from the local store (see FitStore). A store that can't be read fails the task.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HistoryClient {

    private final Context context;

    HistoryClient(Context context) {
        this.context = context;
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        try {
            return Tasks.forResult(FitStore.read(context).answer(request));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
