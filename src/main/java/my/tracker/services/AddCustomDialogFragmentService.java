/*
 * Answers the feature-unlock questions for the add-custom dialog; both checks come down to the
 * same patronage flag read from preferences with the stored context.
 */
package my.tracker.services;

import android.content.Context;

import my.tracker.util.PreferencesUtil;

public class AddCustomDialogFragmentService {

    private Context context;

    public AddCustomDialogFragmentService(Context context) {
        this.context = context;
    }

    /**
     * Custom symptoms and timestamped notes unlock together, because both return isPatron().
     */
    public boolean isCustomSymptomsUnlocked() {
        return isPatron();
    }

    public boolean isTimestampedNoteUnlocked() {
        return isPatron();
    }

    private boolean isPatron() {
        return PreferencesUtil.isPatronageActive(context);
    }
}
