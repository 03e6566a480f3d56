/*
 * Collects parsed rows for the nine tables during an import, one list per model type, so that
 * ExcelHelper can check the whole archive before touching the database. Rows are only ever
 * appended, in the order the add methods are called. The getters hand out the live lists rather
 * than copies, and replaceTable saves those lists as they are. totalRows sums all nine list sizes
 * and decides whether an import found anything.
 */
package my.tracker.export;

import java.util.ArrayList;
import java.util.List;

import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.models.SafetyPlan;
import my.tracker.models.SamsungHealth;
import my.tracker.models.TimestampedNote;

public class ImportDto {

    /**
     * Every list starts empty and is never reassigned, so totalRows and the getters need no null
     * checks.
     */
    private List<CustomSymptom> customSymptoms = new ArrayList<>();
    private List<EntryCustomSymptom> entryCustomSymptoms = new ArrayList<>();
    private List<EntryMedication> entryMedications = new ArrayList<>();
    private List<EntryV2> entries = new ArrayList<>();
    private List<Medication> medications = new ArrayList<>();
    private List<TimestampedNote> timestampedNotes = new ArrayList<>();
    private List<SamsungHealth> samsungHealthData = new ArrayList<>();
    private List<MedicationChange> medicationChanges = new ArrayList<>();
    private List<SafetyPlan> safetyPlans = new ArrayList<>();

    public ImportDto() {
    }

    /**
     * No null check is made here; addRow passes only values that have already gone through
     * requireNonNull.
     */
    public void addCustomSymptom(CustomSymptom customSymptom) {
        this.customSymptoms.add(customSymptom);
    }

    public void addEntryCustomSymptom(EntryCustomSymptom ecs) {
        this.entryCustomSymptoms.add(ecs);
    }

    public void addMedication(Medication med) {
        this.medications.add(med);
    }

    public void addEntryMedication(EntryMedication em) {
        this.entryMedications.add(em);
    }

    public void addEntry(EntryV2 e) {
        this.entries.add(e);
    }

    public void addTimestampedNote(TimestampedNote t) {
        this.timestampedNotes.add(t);
    }

    public void addSamsungHealthData(SamsungHealth sh) {
        this.samsungHealthData.add(sh);
    }

    public void addMedicationChange(MedicationChange mc) {
        this.medicationChanges.add(mc);
    }

    public void addSafetyPlan(SafetyPlan sp) {
        this.safetyPlans.add(sp);
    }

    /**
     * Returns the backing list itself, so changes made through it affect this DTO and totalRows.
     */
    public List<CustomSymptom> getCustomSymptoms() {
        return customSymptoms;
    }

    public List<EntryCustomSymptom> getEntryCustomSymptoms() {
        return entryCustomSymptoms;
    }

    public List<EntryMedication> getEntryMedications() {
        return entryMedications;
    }

    public List<EntryV2> getEntries() {
        return entries;
    }

    public List<Medication> getMedications() {
        return medications;
    }

    public List<TimestampedNote> getTimestampedNotes() {
        return timestampedNotes;
    }

    public List<SamsungHealth> getSamsungHealthData() {
        return samsungHealthData;
    }

    public List<MedicationChange> getMedicationChanges() {
        return medicationChanges;
    }

    public List<SafetyPlan> getSafetyPlans() {
        return safetyPlans;
    }

    /**
     * Example: 3 entries and 2 medications with all other lists empty gives 5. A total of zero
     * makes importFromExcel throw its no-rows error.
     */
    public int totalRows() {
        return this.customSymptoms.size()
                + this.entryCustomSymptoms.size()
                + this.entryMedications.size()
                + this.entries.size()
                + this.medications.size()
                + this.timestampedNotes.size()
                + this.samsungHealthData.size()
                + this.medicationChanges.size()
                + this.safetyPlans.size();
    }
}
