/*
 * Presents one medication row for the current journal entry: its label, its taken-or-not choice
 * and its indicator colour. Yes and no presses and automatic checking go through the service, and
 * then refreshView redraws from the stored medication and its entry. The constructor registers
 * with the shared JournalFragmentPresenter and refreshes at once.
 */
package my.tracker.presenters;

import my.tracker.R;
import my.tracker.models.EntryMedication;
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.TimeOfDay;
import my.tracker.models.YesNo;
import my.tracker.services.SingleMedicationFragmentService;
import my.tracker.views.SingleMedicationFragmentView;

public class SingleMedicationFragmentPresenter implements RefreshablePresenter {

    private SingleMedicationFragmentView view;
    private SingleMedicationFragmentService service;

    public SingleMedicationFragmentPresenter(SingleMedicationFragmentView view, SingleMedicationFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);

        refreshView();
    }

    public void autoCheckMeds() {
        service.autoCheckMeds(this.view.getMedicationId());
        refreshView();
    }

    public void levelSelectorClicked(int buttonId) {
        YesNo yesNo;
        switch (buttonId) {
            case R.id.no: yesNo = YesNo.NO; break;
            case R.id.yes: yesNo = YesNo.YES; break;
            // Any id other than the two buttons saves NO.
            default: yesNo = YesNo.NO; break;
        }

        service.saveMedication(view.getMedicationId(), yesNo);

        refreshView();
    }

    public void editMedicationClicked() {
        // Whatever getMedication returns, null included, goes to the dialog unchanged.
        Medication m = this.service.getMedication(this.view.getMedicationId());
        view.showEditMedicationDialog(m);
    }

    @Override
    public void refreshView() {
        Medication m = this.service.getMedication(this.view.getMedicationId());
        // An unknown medication id leaves the row untouched.
        if (m != null) {

            EntryMedication entry = this.service.getMedicationEntry(m);
            String name = m.name;
            Double dose = m.dose;
            String units = m.units;
            TimeOfDay tod = m.getTimeOfDay();
            Frequency freq = m.getFrequency();
            // Without an entry for this medication, the row shows UNSPECIFIED and no dose taken.
            YesNo yesNo = YesNo.UNSPECIFIED;
            Double dosetook = null;
            if (entry != null) {
                yesNo = YesNo.fromDbVal(entry.took);
                dosetook = entry.dosetook;
            }
            this.view.setMedicationLabel(name, dose, units, tod, freq, yesNo, dosetook);

            this.view.setSelectorButton(yesNo.buttonLayoutId());

            // Always uses neutral drawables: dark picks the inverse neutral one, then contrast,
            // then plain neutral.
            if (this.view.isDark()) this.view.setIndicatorLevel(yesNo.inverseNeutralBackgroundLayoutId());
            else if (this.view.isContrast()) this.view.setIndicatorLevel(yesNo.contrastBackgroundLayoutId());
            else this.view.setIndicatorLevel(yesNo.neutralBackgroundLayoutId());

            // Buttons are never reversed and always neutral for medications.
            this.view.updateButtonBackgrounds(false, true);
        }
    }
}
