/*
 * Binds the four views of a TimePickerDescriptionDialogFragment from an inflated layout into its
 * fields, and clears them again on unbind. The constructor throws if any required view id is
 * missing or has the wrong type. unbind may be called only once: it nulls target first, and a
 * second call throws IllegalStateException.
 */
package my.tracker.fragments.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.tracker.R;

public class TimePickerDescriptionDialogFragment_ViewBinding implements Unbinder {
  private TimePickerDescriptionDialogFragment target;

  @UiThread
  public TimePickerDescriptionDialogFragment_ViewBinding(TimePickerDescriptionDialogFragment target,
      View source) {
    this.target = target;

    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editDescription, "field 'editText'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimePickerDescriptionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;
    target.editText = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
