// Stand-in for Google Fit's SessionsClient (play-services-fitness, not served here): reads
// sessions and their points from the local store (see FitStore). A store that can't be read
// fails the task.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SessionsClient {

    private final Context context;

    SessionsClient(Context context) {
        this.context = context;
    }

    public Task<SessionReadResponse> readSession(SessionReadRequest request) {
        try {
            return Tasks.forResult(FitStore.read(context).answer(request));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
