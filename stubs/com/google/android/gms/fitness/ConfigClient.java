// Stand-in for Google Fit's ConfigClient (play-services-fitness, not served here; the real one
// revokes the app's Fit access on Google's servers).
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {

    ConfigClient() {
    }

    /**
     * Grants are held only by the account objects here, and the caller drops its account after
     * this, so disabling Fit has nothing more to revoke and succeeds.
     */
    public Task<Void> disableFit() {
        return Tasks.forResult(null);
    }
}
