/*
 * Connects AddCustomSymptomDialogFragment's fields to views found in the inflated layout, and
 * wires each of the three type radio buttons to choiceClicked. unbind reverses this: it nulls the
 * fields and removes the click listeners. It can run only once per binding.
 */
package my.tracker.fragments.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class AddCustomSymptomDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AddCustomSymptomDialogFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view7f090058;

  private View view7f090059;

  private View view7f090057;

  public AddCustomSymptomDialogFragment_ViewBinding(AddCustomSymptomDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with the description in its message, when the id is missing
    // or the view has the wrong type.
    target.symptomNameText = Utils.findRequiredViewAsType(source, R.id.add_symptom_name, "field 'symptomNameText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_symptom_scale_choice, "field 'symptomScaleChoice' and method 'choiceClicked'");
    target.symptomScaleChoice = Utils.castView(view, R.id.add_symptom_scale_choice, "field 'symptomScaleChoice'", RadioButton.class);
    view7f090058 = view;
    // A debouncing listener drops rapid repeat clicks before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_symptom_yes_no_choice, "field 'symptomYesNoChoice' and method 'choiceClicked'");
    target.symptomYesNoChoice = Utils.castView(view, R.id.add_symptom_yes_no_choice, "field 'symptomYesNoChoice'", RadioButton.class);
    view7f090059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_symptom_numerical_choice, "field 'symptomNumericalChoice' and method 'choiceClicked'");
    target.symptomNumericalChoice = Utils.castView(view, R.id.add_symptom_numerical_choice, "field 'symptomNumericalChoice'", RadioButton.class);
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceClicked();
      }
    });
    // The group itself gets no listener; only its buttons do.
    target.symptomChoice = Utils.findRequiredViewAsType(source, R.id.add_symptom_choice, "field 'symptomChoice'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    AddCustomSymptomDialogFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomNameText = null;
    target.symptomScaleChoice = null;
    target.symptomYesNoChoice = null;
    target.symptomNumericalChoice = null;
    target.symptomChoice = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    view7f090058.setOnClickListener(null);
    view7f090058 = null;
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
    view7f090057.setOnClickListener(null);
    view7f090057 = null;
  }
}
