/*
 * Fills in the generic list settings screen for medications: it supplies the title and hint string
 * resources, the available medications and their labels, and hands each edit, delete or add action
 * to a dialog shown through fragmentUtil.
 */
package my.tracker.preferences;

import java.util.List;

import my.tracker.R;
import my.tracker.models.Medication;

/**
 * Lists the medications, each with an edit and a delete button; the menu adds one.
 */
public class MedicationsPreferenceActivity extends ListPreferenceActivity<Medication> {

    @Override
    protected int getTitleId() {
        return R.string.preference_medications;
    }

    @Override
    protected int getHintId() {
        return R.string.medications_hint;
    }

    @Override
    protected List<Medication> getItems() {
        return Medication.getAvailableMedications();
    }

    @Override
    protected String getLabel(Medication medication) {
        // The activity serves as the Context the label is built with.
        return medication.getLabel(this);
    }

    @Override
    protected void edit(Medication medication) {
        fragmentUtil.showEditMedicationDialogFragmentFromSettings(medication);
    }

    @Override
    protected void delete(Medication medication) {
        // Deleting only opens a confirmation dialog; nothing is removed here.
        fragmentUtil.showConfirmDeleteMedicationDialogFragment(medication);
    }

    @Override
    protected void add() {
        fragmentUtil.showAddMedicationDialogFragmentFromSettings();
    }
}
