/*
 * Passes the medication list query straight to Medication.getAvailableMedications and keeps no
 * state.
 */
package my.tracker.services;

import java.util.List;

import my.tracker.models.Medication;

public class MedicationsFragmentService {

    public MedicationsFragmentService() {
    }

    public List<Medication> getAvailableMedications() {
        return Medication.getAvailableMedications();
    }
}
