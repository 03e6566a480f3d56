/*
 * Validates the add-or-edit custom symptom form and saves it through the service. saveClicked
 * clears old errors, then checks the name and the chosen type radio button. Only when both pass
 * does it look up an existing symptom of that type and name. The view decides between edit and add
 * mode through getToEditCustomSymptom, and whether the dialog came from settings decides how it
 * closes.
 */
package my.tracker.presenters;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.SymptomType;
import my.tracker.services.AddCustomSymptomDialogFragmentService;
import my.tracker.views.AddCustomSymptomDialogFragmentView;

public class AddCustomSymptomDialogFragmentPresenter {
    private AddCustomSymptomDialogFragmentView view;
    private AddCustomSymptomDialogFragmentService service;

    public AddCustomSymptomDialogFragmentPresenter(AddCustomSymptomDialogFragmentView view,
                                                   AddCustomSymptomDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void saveClicked(int checkedRadioButtonId, String symptomName) {
        view.hideRequired();
        SymptomType type = null;
        boolean valid = true;
        boolean exists = false;
        boolean wasHidden = false;
        // Checks continue after a failure, so a blank name and a missing type are flagged
        // together. A name of only spaces counts as blank.
        if (symptomName == null || symptomName.trim().equals("")) {
            valid = false;
            view.showRequiredName();
        }
        switch (checkedRadioButtonId) {
            case R.id.add_symptom_numerical_choice:
                type = SymptomType.NUMBER;
                break;
            case R.id.add_symptom_scale_choice:
                type = SymptomType.CHOICE;
                break;
            case R.id.add_symptom_yes_no_choice:
                type = SymptomType.BOOLEAN;
                break;
            default:
                valid = false;
                view.showRequiredType();
                break;
        }
        if (valid) {
            CustomSymptom symptom = service.findCustomSymptom(type, symptomName);
            // A found but hidden symptom means re-enabling it and a visible one means a duplicate.
            // No match leaves both flags false, which reports a fresh add.
            if (symptom != null) {
                wasHidden = !symptom.visible;
                exists = symptom.visible;
            }
            // In edit mode the lookup result is not used: the edited symptom gets the new name and
            // the add messages are skipped.
            if (view.getToEditCustomSymptom() != null) {
                service.updateCustomSymptom(symptomName, view.getToEditCustomSymptom());
                view.showSymptomEdited();
            } else {
                service.saveOrEnableCustomSymptom(type, symptomName, symptom);
                if (exists) {
                    view.showSymptomAlreadyExists();
                } else if (wasHidden) {
                    view.showSymptomWasHidden();
                } else {
                    view.showSymptomAdded();
                }
            }
            if (view.isFromSettings()) {
                view.refreshSettings();
            } else {
                view.dismissDialogAndRefreshParent();
            }
        }
    }

}
