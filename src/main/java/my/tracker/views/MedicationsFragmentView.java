/*
 * Callbacks for the medications list: show the medications or an empty state, refresh, or open the
 * add dialog.
 */
package my.tracker.views;

import java.util.List;

import my.tracker.models.Medication;

public interface MedicationsFragmentView {

    void showNoMedications();

    void showMedications(List<Medication> medications);

    void triggerRefreshMedications();

    void showAddMedicationDialog();

}
