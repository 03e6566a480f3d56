/*
 * Routes taps from the add-options dialog to the view. Custom symptoms and timestamped notes open
 * only when the service reports them unlocked, while medication always opens its dialog.
 */
package my.tracker.presenters;

import my.tracker.services.AddCustomDialogFragmentService;
import my.tracker.views.AddCustomDialogFragmentView;

public class AddCustomDialogFragmentPresenter {
    private AddCustomDialogFragmentView view;
    private AddCustomDialogFragmentService service;

    public AddCustomDialogFragmentPresenter(AddCustomDialogFragmentView view, AddCustomDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void optionClicked(int number) {
        view.clickOption(number);
    }

    /**
     * An unlocked feature opens the custom symptom dialog; otherwise the upgrade prompt is shown
     * in its place.
     */
    public void customSymptomClicked() {
        if (service.isCustomSymptomsUnlocked()) {
            view.showAddCustomSymptomDialog();
        } else {
            view.showUpgradeCustomSymptom();
        }
    }

    public void timestampedNoteClicked() {
        if (service.isTimestampedNoteUnlocked()) {
            view.showAddTimestampedNoteDialog();
        } else {
            view.showUpgradeTimestampedNotes();
        }
    }

    public void addMedicationClicked() {
        view.showAddMedicationDialog();
    }
}
