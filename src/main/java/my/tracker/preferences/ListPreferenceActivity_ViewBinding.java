/*
 * Finds the list, the empty-list hint and the toolbar of a list settings screen by id and stores
 * them in its fields; unbind sets the three fields back to null, once only.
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

public class ListPreferenceActivity_ViewBinding implements Unbinder {
  private ListPreferenceActivity target;

  @UiThread
  public ListPreferenceActivity_ViewBinding(ListPreferenceActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws at bind time.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.preference_list_view, "field 'mListView'", ListView.class);
    target.mEmptyList = Utils.findRequiredViewAsType(source, R.id.empty_preference_list, "field 'mEmptyList'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPreferenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyList = null;
    target.toolbar = null;
  }
}
