/*
 * Wires a MultiSelectFragment to its inflated layout. The constructor looks up a label, a level
 * indicator, a radio group and four radio buttons by id, and stores them in the fragment's fields.
 * It also sends clicks on each of the four buttons to the fragment's levelSelectorClicked. The
 * button views are kept in this object's own fields so that unbind can detach their click
 * listeners. unbind may run only once after construction; it nulls the fragment's fields and
 * removes the listeners.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class MultiSelectFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MultiSelectFragment target;

  /**
   * The four button views are held here as well as in the fragment, because unbind nulls the
   * fragment's fields before it removes the listeners.
   */
  private View noneButtonView;

  private View mildButtonView;

  private View moderateButtonView;

  private View severeButtonView;

  public MultiSelectFragment_ViewBinding(final MultiSelectFragment target, View source) {
    this.target = target;

    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);
    target.mLevelIndicator = Utils.findRequiredViewAsType(source, R.id.level_indicator, "field 'mLevelIndicator'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector_group, "field 'selector'", RadioGroup.class);
    View view;
    // findRequiredView fails if the id is missing from the layout. The description names both the
    // field and the method, so the failure message says which binding needed it.
    view = Utils.findRequiredView(source, R.id.none, "field 'noneButton' and method 'levelSelectorClicked'");
    target.noneButton = Utils.castView(view, R.id.none, "field 'noneButton'", RadioButton.class);
    noneButtonView = view;
    // All four buttons call the same handler and pass the clicked view, so the fragment tells the
    // levels apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mild, "field 'mildButton' and method 'levelSelectorClicked'");
    target.mildButton = Utils.castView(view, R.id.mild, "field 'mildButton'", RadioButton.class);
    mildButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moderate, "field 'moderateButton' and method 'levelSelectorClicked'");
    target.moderateButton = Utils.castView(view, R.id.moderate, "field 'moderateButton'", RadioButton.class);
    moderateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.severe, "field 'severeButton' and method 'levelSelectorClicked'");
    target.severeButton = Utils.castView(view, R.id.severe, "field 'severeButton'", RadioButton.class);
    severeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MultiSelectFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectorLabel = null;
    target.mLevelIndicator = null;
    target.selector = null;
    target.noneButton = null;
    target.mildButton = null;
    target.moderateButton = null;
    target.severeButton = null;

    // Removing the listeners drops the anonymous listeners, which each hold the final target
    // fragment.
    noneButtonView.setOnClickListener(null);
    noneButtonView = null;
    mildButtonView.setOnClickListener(null);
    mildButtonView = null;
    moderateButtonView.setOnClickListener(null);
    moderateButtonView = null;
    severeButtonView.setOnClickListener(null);
    severeButtonView = null;
  }
}
