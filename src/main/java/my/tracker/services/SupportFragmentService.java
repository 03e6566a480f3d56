/*
 * Turns on the patronage flag in preferences through PreferencesUtil, using the Context given at
 * construction.
 */
package my.tracker.services;

import android.content.Context;

import my.tracker.util.PreferencesUtil;

public class SupportFragmentService {
    private Context context;

    public SupportFragmentService(Context context) {
        this.context = context;
    }

    public void makePatron() {
        PreferencesUtil.setPatronageActive(this.context, true);
    }

}
