/*
 * Callbacks for the dialog that adds or edits a medication. Name, dosage and units each have their
 * own required-field message, and hideRequired is the single call that clears them.
 */
package my.tracker.views;

import my.tracker.models.Medication;

public interface AddMedicationDialogFragmentView {

    void showRequiredName();

    void showRequiredDosage();

    void showNumberDosage();

    void showRequiredUnits();

    void hideRequired();

    void showMedicationAdded();

    void showMedicationEdited();

    void showMedicationAlreadyExists();

    void showMedicationWasHidden();

    void dismissDialogAndRefreshParent();

    void refreshSettings();

    boolean isFromSettings();

    Medication getToEditMedication();

    /**
     * Takes the settings flag and the medication to edit in a single call.
     */
    void setFromSettings(boolean fromSettings, Medication toEditMedication);
}
