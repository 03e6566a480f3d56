/*
 * Copies the list, empty-message and toolbar views of the alarms screen into the activity's fields
 * and nulls them again on unbind. The one-argument constructor searches the activity's whole
 * window. The quoted field names appear in the error Utils raises when a view is missing or has
 * the wrong type.
 */
package my.tracker.preferences;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import my.tracker.R;

public class AlarmsPreferenceActivity_ViewBinding implements Unbinder {
  private AlarmsPreferenceActivity target;

  @UiThread
  public AlarmsPreferenceActivity_ViewBinding(AlarmsPreferenceActivity target) {
    // The decor view is the root of the window, so ids anywhere in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmsPreferenceActivity_ViewBinding(AlarmsPreferenceActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.alarm_list_view, "field 'mListView'", ListView.class);
    target.mEmptyAlarms = Utils.findRequiredViewAsType(source, R.id.empty_alarms, "field 'mEmptyAlarms'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmsPreferenceActivity target = this.target;
    // Because this.target is cleared right after the check, a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyAlarms = null;
    target.toolbar = null;
  }
}
