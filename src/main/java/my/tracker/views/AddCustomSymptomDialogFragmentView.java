/*
 * Callbacks for the dialog that adds or edits a custom symptom. It reports missing name or type,
 * then added, edited, duplicate or hidden outcomes, and dismisses or refreshes.
 */
package my.tracker.views;

import my.tracker.models.CustomSymptom;

public interface AddCustomSymptomDialogFragmentView {
    void showRequiredName();

    void showRequiredType();

    void hideRequired();

    void showSymptomAdded();

    void showSymptomEdited();

    void showSymptomAlreadyExists();

    void showSymptomWasHidden();

    void dismissDialogAndRefreshParent();

    void refreshSettings();

    boolean isFromSettings();

    CustomSymptom getToEditCustomSymptom();

    /**
     * Takes the settings flag and the symptom to edit in a single call.
     */
    void setFromSettings(boolean fromSettings, CustomSymptom toEditCustomSymptom);
}
