/*
 * Checks that saving the same morning, everyday medication eight times, each time passing in the
 * match found for the plain name, gives eight available medications. The later copies are named
 * with Roman-numeral suffixes.
 */
package my.tracker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.TimeOfDay;

@RunWith(RobolectricTestRunner.class)
public class AddMedicationDialogFragmentServiceTest {

    @Test
    public void theEighthCopyOfAMedicationIsNamedViii() {
        AddMedicationDialogFragmentService service = new AddMedicationDialogFragmentService();
        for (int i = 0; i < 8; i++) {
            // The first pass finds no match and saves "Lithium"; each later pass finds it, so a
            // copy is made. With eight medications in all, the eighth is named (viii), so the
            // numbering counts the unsuffixed first one.
            service.saveEnableOrCopyMedication(TimeOfDay.AM, Frequency.EVERYDAY, "Lithium", 300.0, "mg",
                    service.findMedication(TimeOfDay.AM, Frequency.EVERYDAY, "Lithium"));
        }
        assertEquals(8, Medication.getAvailableMedications().size());
        assertNotNull(service.findMedication(TimeOfDay.AM, Frequency.EVERYDAY, "Lithium (vii)"));
        assertNotNull(service.findMedication(TimeOfDay.AM, Frequency.EVERYDAY, "Lithium (viii)"));
    }
}
