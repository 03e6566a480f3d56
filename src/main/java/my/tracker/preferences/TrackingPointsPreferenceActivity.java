/*
 * Supplies the shared list screen with its title, hint, rows and row labels, and routes the row
 * buttons and the add action to dialogs shown through fragmentUtil. The rows are whatever
 * CustomSymptom.getAvailableCustomSymptoms returns, each labelled by its name, and this activity
 * changes no data itself.
 */
package my.tracker.preferences;

import java.util.List;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.util.PreferencesUtil;

/**
 * Lists the custom tracking points, each with a rename and a delete button; the menu adds one
 * (patrons only, as in the journal).
 */
public class TrackingPointsPreferenceActivity extends ListPreferenceActivity<CustomSymptom> {

    @Override
    protected int getTitleId() {
        return R.string.preference_tracking_points;
    }

    @Override
    protected int getHintId() {
        return R.string.tracking_points_hint;
    }

    @Override
    protected List<CustomSymptom> getItems() {
        return CustomSymptom.getAvailableCustomSymptoms();
    }

    @Override
    protected String getLabel(CustomSymptom symptom) {
        return symptom.name;
    }

    @Override
    protected void edit(CustomSymptom symptom) {
        fragmentUtil.showEditCustomSymptomDialogFragment(symptom);
    }

    @Override
    protected void delete(CustomSymptom symptom) {
        fragmentUtil.showConfirmDeleteTrackingPointDialogFragment(symptom);
    }

    @Override
    protected void add() {
        // Patronage is read each time add is tapped; non-patrons get the become-patron dialog in
        // place of the add dialog.
        if (PreferencesUtil.isPatronageActive(this)) {
            fragmentUtil.showAddCustomSymptomDialogFragmentFromSettings();
        } else {
            fragmentUtil.showBecomePatronDialogFragment();
        }
    }
}
