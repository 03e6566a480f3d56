// Stand-in for the Samsung Health SDK's HealthDataStore (com.samsung.android.sdk.healthdata, not
// served here; the real one binds to the Samsung Health app on the phone). Connecting always
// succeeds: the listener hears onConnected on the main thread, unless the store is disconnected
// first. The data it gives access to is the local store read by HealthDataResolver.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    final Context context;
    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                listener.onConnected();
            }
        });
    }

    /**
     * Closing the connection from this side does not call onDisconnected, which reports a
     * connection lost on the service's side.
     */
    public void disconnectService() {
        connected = false;
    }
}
