/*
 * Connects MedicationsFragment to its layout. The constructor fills the container field and wires
 * the add and edit buttons to the fragment's handlers, and unbind reverses all of it. The button
 * views are kept in fields only so that unbind can remove their listeners. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class MedicationsFragment_ViewBinding implements Unbinder {
  private MedicationsFragment target;

  private View addMedicationInline;

  private View editMedicationInline;

  public MedicationsFragment_ViewBinding(final MedicationsFragment target, View source) {
    this.target = target;

    target.mMedicationsContainer = Utils.findRequiredViewAsType(source, R.id.medications_container, "field 'mMedicationsContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_medication_inline, "method 'addMedicationButtonClicked'");
    addMedicationInline = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives in quick succession, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMedicationButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_medication_inline, "method 'editMedicationButtonClicked'");
    editMedicationInline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMedicationButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMedicationsContainer = null;

    // Clearing the listeners drops the references to the fragment that the anonymous listeners
    // captured through the final target parameter.
    addMedicationInline.setOnClickListener(null);
    addMedicationInline = null;
    editMedicationInline.setOnClickListener(null);
    editMedicationInline = null;
  }
}
