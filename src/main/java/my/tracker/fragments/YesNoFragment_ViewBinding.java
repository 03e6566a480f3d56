/*
 * Wires the yes/no fragment to its layout: the constructor fills five view fields and gives both
 * radio buttons the same debounced click listener, and unbind nulls the fields and removes both
 * listeners. Every lookup is required, so a layout missing one of these ids fails at bind time.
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

/**
 * Binds the label, the indicator, the radio group and the no and yes buttons. Both buttons'
 * clicks go to levelSelectorClicked.
 */
public class YesNoFragment_ViewBinding implements Unbinder {
  private YesNoFragment target;

  private View noButtonView;

  private View yesButtonView;

  public YesNoFragment_ViewBinding(final YesNoFragment target, View source) {
    this.target = target;

    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);
    target.mLevelIndicator = Utils.findRequiredViewAsType(source, R.id.level_indicator, "field 'mLevelIndicator'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector_group, "field 'selector'", RadioGroup.class);
    View view;
    // One lookup serves both the noButton field and its click listener.
    view = Utils.findRequiredView(source, R.id.no, "field 'noButton' and method 'levelSelectorClicked'");
    // Throws unless the view is a RadioButton.
    target.noButton = Utils.castView(view, R.id.no, "field 'noButton'", RadioButton.class);
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, whose id tells no from yes.
        target.levelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yes, "field 'yesButton' and method 'levelSelectorClicked'");
    target.yesButton = Utils.castView(view, R.id.yes, "field 'yesButton'", RadioButton.class);
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YesNoFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectorLabel = null;
    target.mLevelIndicator = null;
    target.selector = null;
    target.noButton = null;
    target.yesButton = null;

    // Removing the listeners keeps the buttons from holding the fragment after unbinding.
    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
  }
}
