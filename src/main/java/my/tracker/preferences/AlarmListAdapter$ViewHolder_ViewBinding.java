/*
 * Copies the four views of one alarm list row into the holder's fields and clears them again
 * later. The constructor looks up each view by id in the row and casts it to the field's type.
 * Utils reports the quoted field name if a view is missing or has the wrong type. unbind nulls the
 * same fields and may run only once per binding.
 */
package my.tracker.preferences;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.tracker.R;

public class AlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmListAdapter.ViewHolder target;

  @UiThread
  public AlarmListAdapter$ViewHolder_ViewBinding(AlarmListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.alarmText = Utils.findRequiredViewAsType(source, R.id.alarm_time, "field 'alarmText'", TextView.class);
    target.alarmDescription = Utils.findRequiredViewAsType(source, R.id.alarm_description, "field 'alarmDescription'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_alarm, "field 'editButton'", ImageButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_alarm, "field 'deleteButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListAdapter.ViewHolder target = this.target;
    // this.target is nulled straight after this check, so a second unbind call fails here instead
    // of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmText = null;
    target.alarmDescription = null;
    target.editButton = null;
    target.deleteButton = null;
  }
}
