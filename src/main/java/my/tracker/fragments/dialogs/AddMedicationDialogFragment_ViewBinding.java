/*
 * Wires the dialog fragment's view fields to views in the inflated layout and clears them again on
 * unbind. ButterKnife.bind finds this class by its name and runs the constructor.
 */
package my.tracker.fragments.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.tracker.R;

public class AddMedicationDialogFragment_ViewBinding implements Unbinder {
  private AddMedicationDialogFragment target;

  @UiThread
  public AddMedicationDialogFragment_ViewBinding(AddMedicationDialogFragment target,
      View source) {
    // The target is kept so that unbind clears the fields of the same fragment.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type. The quoted
    // field name is used only in that error message.
    target.medicationNameText = Utils.findRequiredViewAsType(source, R.id.add_medication_name, "field 'medicationNameText'", EditText.class);
    target.medicationDosageText = Utils.findRequiredViewAsType(source, R.id.add_medication_dosage, "field 'medicationDosageText'", EditText.class);
    target.medicationUnitsText = Utils.findRequiredViewAsType(source, R.id.add_medication_units, "field 'medicationUnitsText'", EditText.class);
    target.amPmAnyChoice = Utils.findRequiredViewAsType(source, R.id.am_pm_any_choice, "field 'amPmAnyChoice'", RadioButton.class);
    target.amPmAmChoice = Utils.findRequiredViewAsType(source, R.id.am_pm_am_choice, "field 'amPmAmChoice'", RadioButton.class);
    target.amPmPmChoice = Utils.findRequiredViewAsType(source, R.id.am_pm_pm_choice, "field 'amPmPmChoice'", RadioButton.class);
    target.amPmChoice = Utils.findRequiredViewAsType(source, R.id.am_pm_choice, "field 'amPmChoice'", RadioGroup.class);
    target.frequencyEverydayChoice = Utils.findRequiredViewAsType(source, R.id.frequency_everyday_choice, "field 'frequencyEverydayChoice'", RadioButton.class);
    target.frequencyAsneededChoice = Utils.findRequiredViewAsType(source, R.id.frequency_asneeded_choice, "field 'frequencyAsneededChoice'", RadioButton.class);
    target.frequencyChoice = Utils.findRequiredViewAsType(source, R.id.frequency_choice, "field 'frequencyChoice'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMedicationDialogFragment target = this.target;
    // Bindings can be cleared once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so they are not held after
    // the view hierarchy goes away.
    target.medicationNameText = null;
    target.medicationDosageText = null;
    target.medicationUnitsText = null;
    target.amPmAnyChoice = null;
    target.amPmAmChoice = null;
    target.amPmPmChoice = null;
    target.amPmChoice = null;
    target.frequencyEverydayChoice = null;
    target.frequencyAsneededChoice = null;
    target.frequencyChoice = null;
  }
}
