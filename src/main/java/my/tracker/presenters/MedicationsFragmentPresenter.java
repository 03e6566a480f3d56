/*
 * Shows the available medications or an empty state, and registers with the journal presenter so
 * journal date changes redraw this list.
 */
package my.tracker.presenters;

import java.util.List;

import my.tracker.models.Medication;
import my.tracker.services.MedicationsFragmentService;
import my.tracker.views.MedicationsFragmentView;

public class MedicationsFragmentPresenter implements RefreshablePresenter
{
    private MedicationsFragmentService service;
    private MedicationsFragmentView view;

    public MedicationsFragmentPresenter(MedicationsFragmentView view, MedicationsFragmentService service)
    {
        this.view = view;
        this.service = service;
        // Registration goes through getInstance, so JournalFragmentPresenter.init must already
        // have run or this constructor throws.
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public void refreshView()
    {
        List<Medication> medications = service.getAvailableMedications();
        // An empty list selects the no-medications view instead of an empty list display.
        if (medications.isEmpty())
        {
            view.showNoMedications();
        }
        else
        {
            view.showMedications(medications);
        }
    }

    public void addMedicationButtonClicked()
    {
        view.showAddMedicationDialog();
    }

    public void triggerRefresh()
    {
        view.triggerRefreshMedications();
    }
}
