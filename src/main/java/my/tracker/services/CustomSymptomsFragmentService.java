/*
 * Gives the custom-symptoms fragment the patronage flag, read from preferences with the stored
 * context, and the custom-symptom list from the model.
 */
package my.tracker.services;

import android.content.Context;

import java.util.List;

import my.tracker.models.CustomSymptom;
import my.tracker.util.PreferencesUtil;

public class CustomSymptomsFragmentService {
    private Context context;

    public CustomSymptomsFragmentService(Context context) {
        this.context = context;
    }

    public boolean isPatron() {
        return PreferencesUtil.isPatronageActive(context);
    }

    /**
     * Returns whatever CustomSymptom.getAvailableCustomSymptoms() provides, without further
     * filtering.
     */
    public List<CustomSymptom> getVisibleCustomSymptoms() {
        return CustomSymptom.getAvailableCustomSymptoms();
    }
}
