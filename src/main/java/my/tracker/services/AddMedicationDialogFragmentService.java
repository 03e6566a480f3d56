/*
 * Adds and edits medications and records edits as per-day change entries. updateMedication
 * compares the new values with the stored ones and, if any differ, fills today's change record
 * before saving the medication. saveEnableOrCopyMedication either re-enables a hidden match,
 * creates a new medication, or creates a numbered copy when a visible match exists. All new
 * medications are built by createMedication.
 */
package my.tracker.services;

import java.util.Calendar;
import java.util.Date;

import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.models.TimeOfDay;

public class AddMedicationDialogFragmentService {

    /**
     * A change record is written only when at least one of name, dose, time of day, frequency or
     * units differs.
     */
    public void updateMedication(TimeOfDay timeOfDay, Frequency frequency, String newName,
                                 Double dose, String units, Medication medication) {
        MedicationChange medicationChange = null;
        Date today = new Date();
        if(!(medication.name.equals(newName) && medication.dose == dose.doubleValue()
                && medication.amPm == timeOfDay.dbVal()
                && medication.frequency == frequency.dbVal()
                && medication.units.equals(units))) {
            medicationChange = MedicationChange.
                    getMedicationChangeForDateOrNewInstance(Calendar.getInstance().getTime(),
                            medication.getId());
            // A null id means no change exists yet for today. In that case the old values are
            // copied in, so several edits on one day keep the first old values and only overwrite
            // the new ones.
            if(medicationChange.getId() == null) {
                medicationChange.medication = medication.getId();
                medicationChange.oldname = medication.name;
                medicationChange.olddose = medication.dose;
                medicationChange.oldampm = medication.amPm;
                medicationChange.oldfrequency = medication.frequency;
                medicationChange.oldunits = medication.units;
            }
            medicationChange.newname = newName;
            medicationChange.newdose = dose;
            medicationChange.newampm = timeOfDay.dbVal();
            medicationChange.newfrequency = frequency.dbVal();
            medicationChange.newunits = units;
        }

        // The medication is saved before its change record, whether or not anything changed.
        medication.name = newName;
        medication.frequency = frequency.dbVal();
        medication.amPm = timeOfDay.dbVal();
        medication.units = units;
        medication.dose = dose;
        medication.save();

        if(medicationChange != null) {
            medicationChange.save();
        }
    }

    public void saveEnableOrCopyMedication(TimeOfDay timeOfDay, Frequency frequency,
                                                                        String name, Double dose,
                                                                        String units, Medication medication) {
        // If we want to re-enable an existing medication, find it
        if (medication == null) {
            // Looks up a match by time of day, frequency and name, which may be hidden.
            medication = Medication.getMedication(timeOfDay, frequency, name);
        }

        if (medication == null) {
            medication = createMedication(name, dose, units, timeOfDay, frequency);
        } else {
            // if this medication already exists, copy it, adding a number behind it to differentiate
            if (medication.visible) {
                // Suffixes are tried from index 1, so the first candidate is "(ii)" and the last
                // is "(x)". For example, if "Aspirin" is visible and "Aspirin (ii)" does not
                // exist, "Aspirin (ii)" is created.
                int i = 1;
                String[] newNumbers = {
                        "i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix", "x"};
                String newName;
                do {
                    newName = String.format("%s (%s)", name, newNumbers[i]);
                    medication = Medication.getMedication(timeOfDay, frequency, newName);
                } while (++i < 10 && medication != null);
                // When every suffix is taken, the method ends without saving anything.
                if (medication != null) {
                    return;
                }
                if (newName != null) {
                    medication = createMedication(newName, dose, units, timeOfDay, frequency);
                }
            } else {
                // A hidden match is made visible again and keeps its stored dose and units; the
                // passed dose and units are not applied.
                medication.visible = true;
            }
        }
        medication.save();
    }

    public Medication findMedication(TimeOfDay timeOfDay, Frequency frequency, String dialogText) {
        return Medication.getMedication(timeOfDay, frequency, dialogText);
    }

    /**
     * New medications go to the end of the sort order (999) and stay editable for four hours from
     * creation.
     */
    private Medication createMedication(String name, double dose,
                                        String units, TimeOfDay timeOfDay, Frequency frequency) {
        Medication med = new Medication();
        med.name = name;
        med.dose = dose;
        med.units = units;
        med.sortOrder = 999;
        med.setTimeOfDay(timeOfDay);
        med.setFrequency(frequency);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, 4);
        med.editable_until = cal.getTime();
        return med;
    }
}
