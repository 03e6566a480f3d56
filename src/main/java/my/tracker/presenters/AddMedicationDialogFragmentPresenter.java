/*
 * Validates the add-or-edit medication form and saves it through the service. Name, dosage and
 * units are each checked, and every failure is shown at once. The two radio groups fall back to
 * defaults rather than failing. Only a fully valid form reaches the lookup by time of day,
 * frequency and name, which chooses the duplicate or hidden message in add mode; the closing step
 * then depends on whether the dialog was opened from settings.
 */
package my.tracker.presenters;

import my.tracker.R;
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.TimeOfDay;
import my.tracker.services.AddMedicationDialogFragmentService;
import my.tracker.views.AddMedicationDialogFragmentView;

public class AddMedicationDialogFragmentPresenter {
    private AddMedicationDialogFragmentView view;
    private AddMedicationDialogFragmentService service;

    public AddMedicationDialogFragmentPresenter(AddMedicationDialogFragmentView view,
                                                AddMedicationDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void saveClicked(int timeOfDayCheckedRadioButtonId, int frequencyCheckedRadioButtonId,
                            String name, String dosageString, String units) {
        view.hideRequired();
        boolean valid = true;
        boolean exists = false;
        boolean wasHidden = false;
        Double dosage = null;
        if (name == null || name.trim().equals("")) {
            valid = false;
            view.showRequiredName();
        }
        // Dosage must parse as a double: "2.5" becomes 2.5, while "abc" leaves dosage null, marks
        // the form invalid and shows the number error instead of the required one.
        if (dosageString == null || dosageString.trim().equals("")) {
            valid = false;
            view.showRequiredDosage();
        } else {
            try {
                dosage = Double.parseDouble(dosageString);
            } catch (NumberFormatException ignored) {
                valid = false;
                view.showNumberDosage();
            }
        }
        if (units == null || units.trim().equals("")) {
            valid = false;
            view.showRequiredUnits();
        }
        // Any id other than the AM or PM choice, including none checked, leaves ANY. Likewise,
        // frequency stays EVERYDAY unless the as-needed choice is checked.
        TimeOfDay timeOfDay = TimeOfDay.ANY;
        switch (timeOfDayCheckedRadioButtonId) {
            case R.id.am_pm_am_choice:
                timeOfDay = TimeOfDay.AM;
                break;
            case R.id.am_pm_pm_choice:
                timeOfDay = TimeOfDay.PM;
                break;
        }
        Frequency frequency = Frequency.EVERYDAY;
        switch (frequencyCheckedRadioButtonId) {
            case R.id.frequency_asneeded_choice:
                frequency = Frequency.ASNEEDED;
                break;
        }
        if (valid) {
            Medication medication = service.findMedication(timeOfDay, frequency, name);
            // A visible match flags a duplicate and a hidden one flags re-enabling. The match is
            // then handed to the service, which receives null when none exists.
            if (medication != null) {
                wasHidden = !medication.visible;
                exists = medication.visible;
            }
            // In edit mode the edited medication is updated with the form values, and the
            // duplicate and hidden flags go unused.
            if (view.getToEditMedication() != null) {
                service.updateMedication(timeOfDay, frequency, name, dosage, units, view.getToEditMedication());
                view.showMedicationEdited();
            } else {
                service.saveEnableOrCopyMedication(timeOfDay, frequency, name, dosage, units, medication);
                if (exists) {
                    view.showMedicationAlreadyExists();
                } else if (wasHidden) {
                    view.showMedicationWasHidden();
                } else {
                    view.showMedicationAdded();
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
