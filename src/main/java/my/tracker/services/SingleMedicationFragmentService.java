/*
 * Records whether and how much of a medication was taken on the shared current journal entry, as
 * one EntryMedication row per entry and medication. saveMedication finds or creates that row,
 * toggles its yes/no value, fills in dose and units, and saves it. autoCheckMeds adds a YES row
 * for scheduled medications, but only when the current entry is today's and no row exists. The
 * two-argument overloads pass null for the missing value, and the three-argument form fills that
 * in with defaults.
 */
package my.tracker.services;

import java.text.ParseException;

import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.models.YesNo;
import my.tracker.util.DateUtil;

public class SingleMedicationFragmentService {
    public void saveMedication(Long medicationId, Double dose) {
        saveMedication(medicationId, null, dose);
    }

    public void saveMedication(Long medicationId, YesNo yesNo) {
        saveMedication(medicationId, yesNo, null);
    }

    /**
     * A null yesNo is stored as YES, and a null dose falls back to medication.dose. Example:
     * saveMedication(id, 2.5) stores took YES and dosetook 2.5; saveMedication(id, YesNo.NO)
     * stores took NO and dosetook medication.dose.
     */
    public void saveMedication(Long medicationId, YesNo yesNo, Double dose) {

        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        MedicationChange mostRecentMedicationChange = MedicationChange.getMostRecentMedicationChange(medicationId);
        if (currentEntry != null) {

            Medication medication = getMedication(medicationId);

            EntryMedication entryMedication = currentEntry.getMedicationEntryForId(medicationId);
            if (entryMedication == null) {
                entryMedication = new EntryMedication();
                entryMedication.entry = currentEntry.getId();
                entryMedication.medication = medication.getId();

                try {
                    // Prescribed values are copied only for a new row, and only if no change is
                    // recorded or the latest change falls on or before this entry's date.
                    if (mostRecentMedicationChange == null || DateUtil.isSameOrAfter(currentEntry.getDate(), mostRecentMedicationChange.getDate())) {
                        entryMedication.doseprescribed = medication.dose;
                        entryMedication.unitsprescribed = medication.units;
                    }
                } catch (ParseException ex) {
                    //if date is malformed, leave prescribed values unset
                }
            }

            // Toggle: if the row already holds the requested value, UNSPECIFIED is stored instead.
            // Example: a row with took YES plus saveMedication(id, YES) gives UNSPECIFIED.
            boolean existingValueIsSelectedVal = yesNo != null && entryMedication != null && entryMedication.took == yesNo.dbVal();
            if (existingValueIsSelectedVal) {
                //clicking a selected valued; need to de-select it
                yesNo = YesNo.UNSPECIFIED;
            }

            entryMedication.took = (yesNo == null ? YesNo.YES : yesNo).dbVal();

            // dosetook is rewritten on every call, so a call without a dose replaces a custom dose
            // saved earlier, such as 2.5, with medication.dose.
            entryMedication.dosetook = dose != null ? dose.doubleValue() : medication.dose;
            // Units are set only while unitstook is still null, so they stay fixed after the row's
            // first save.
            entryMedication.unitstook = entryMedication.unitstook == null ? medication.units : entryMedication.unitstook;  //dont re-default units after insert since theyre fixed values

            entryMedication.save();
        }
    }

    /**
     * Returns the row for this medication on the current entry, or whatever
     * getMedicationEntryForId gives when there is none.
     */
    public EntryMedication getMedicationEntry(Medication medication) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        EntryMedication entryMedication = currentEntry.getMedicationEntryForId(medication.getId());
        return entryMedication;
    }

    public Medication getMedication(Long medicationId) {
        return Medication.findById(Medication.class, medicationId);
    }

    /**
     * Needs the current entry to be today's. getTodayEntry does not insert a row, so without a row
     * for today nothing happens. An existing row is never changed, so an earlier NO stays.
     */
    public void autoCheckMeds(Long medicationId) {
        EntryV2 currentEntry = JournalFragmentService.getCurrentEntry();
        EntryV2 todaysEntry = JournalFragmentService.getTodayEntry();

        if (todaysEntry != null && todaysEntry.date.equals(currentEntry.date)) {
            Medication medication = getMedication(medicationId);
            // Every field of the new row, taken and prescribed alike, comes from the medication's
            // own dose and units.
            if (medication != null && !(medication.frequency == Frequency.ASNEEDED.dbVal())) { // as-needed medications are never auto-checked
                EntryMedication entryMedication = currentEntry.getMedicationEntryForId(medicationId);
                if (entryMedication == null) {
                    entryMedication = new EntryMedication();
                    entryMedication.entry = currentEntry.getId();
                    entryMedication.medication = medication.getId();
                    entryMedication.took = YesNo.YES.dbVal();
                    entryMedication.dosetook = medication.dose;
                    entryMedication.unitstook = medication.units;
                    entryMedication.doseprescribed = medication.dose;
                    entryMedication.unitsprescribed = medication.units;

                    entryMedication.save();
                }
            }
        }
    }
}
