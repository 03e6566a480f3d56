/*
 * Callbacks for a menu dialog that opens the add dialogs for symptoms, medications or timestamped
 * notes, or shows upgrade prompts.
 */
package my.tracker.views;

public interface AddCustomDialogFragmentView {
    void showUpgradeCustomSymptom();

    void showUpgradeTimestampedNotes();

    void showAddCustomSymptomDialog();

    void showAddMedicationDialog();

    void showAddTimestampedNoteDialog();

    void clickOption(int position);
}
