// Stand-in for the Samsung Health SDK's HealthConnectionErrorResult (not served here): why a
// connection failed, and whether the user can resolve it (for example by installing or updating
// the Samsung Health app). The stand-in's connection never fails, so it never makes one.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

public class HealthConnectionErrorResult {

    private int errorCode;
    private boolean hasResolution;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return hasResolution;
    }

    /**
     * The real SDK opens the store page or settings that fix the error; there is no Samsung
     * Health app here to install or update, so there is nothing to open.
     */
    public void resolve(Activity activity) {
    }
}
