/*
 * Attaches a ResourcesFragment to its layout. The list view, the therapy button and its two text
 * views are looked up by id and written into the fragment's fields. Clicks on the button reach
 * clickTherapyButton through a debouncing listener. unbind reverses this once: it nulls the four
 * fields, removes the button's listener, and throws if called again.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class ResourcesFragment_ViewBinding implements Unbinder {
  private ResourcesFragment target;

  /**
   * Kept here because unbind nulls the fragment's mTherapyButton before it removes the listener
   * from this view.
   */
  private View therapyButtonView;

  public ResourcesFragment_ViewBinding(final ResourcesFragment target, View source) {
    this.target = target;

    target.mResourcesListView = Utils.findRequiredViewAsType(source, R.id.resources_list_view, "field 'mResourcesListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.therapy_button, "field 'mTherapyButton' and method 'clickTherapyButton'");
    // castView checks that the view found for this id is a LinearLayout, and the description names
    // the field in the failure message.
    target.mTherapyButton = Utils.castView(view, R.id.therapy_button, "field 'mTherapyButton'", LinearLayout.class);
    therapyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTherapyButton(p0);
      }
    });
    target.mButtonText1 = Utils.findRequiredViewAsType(source, R.id.therapy_button_text1, "field 'mButtonText1'", TextView.class);
    target.mButtonText2 = Utils.findRequiredViewAsType(source, R.id.therapy_button_text2, "field 'mButtonText2'", TextView.class);
  }

  @Override
  public void unbind() {
    ResourcesFragment target = this.target;
    // A null target means the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResourcesListView = null;
    target.mTherapyButton = null;
    target.mButtonText1 = null;
    target.mButtonText2 = null;

    therapyButtonView.setOnClickListener(null);
    therapyButtonView = null;
  }
}
