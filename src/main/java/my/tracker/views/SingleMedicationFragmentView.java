/*
 * View for one medication, combining label and selector contracts with its id, tag and edit
 * dialog.
 */
package my.tracker.views;

import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.TimeOfDay;
import my.tracker.models.YesNo;

public interface SingleMedicationFragmentView extends HasLabelView, HasSelectorView {

    Long getMedicationId();

    String getFragmentTag();

    void showEditMedicationDialog(Medication medication);

    /**
     * Builds the label from name, dosage, units, time of day, frequency, taken state and amount.
     */
    void setMedicationLabel(String name, Double dosage, String units, TimeOfDay timeOfDay, Frequency frequency, YesNo took, Double amount);
}
