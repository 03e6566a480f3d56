/*
 * Binds NumberFragment's value text, label and set-number button to the inflated layout, and sends
 * button clicks to setNumberButtonClicked through a debouncing listener. unbind clears those
 * fields and the button's listener, and may run only once.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class NumberFragment_ViewBinding implements Unbinder {
  private NumberFragment target;

  /**
   * Held here so unbind can detach the click listener after it has nulled the fragment's
   * mSetNumber field.
   */
  private View setNumberButtonView;

  public NumberFragment_ViewBinding(final NumberFragment target, View source) {
    this.target = target;

    target.mNumberVal = Utils.findRequiredViewAsType(source, R.id.number_val, "field 'mNumberVal'", TextView.class);
    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.set_number, "field 'mSetNumber' and method 'setNumberButtonClicked'");
    target.mSetNumber = Utils.castView(view, R.id.set_number, "field 'mSetNumber'", Button.class);
    setNumberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNumberButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NumberFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberVal = null;
    target.mSelectorLabel = null;
    target.mSetNumber = null;

    setNumberButtonView.setOnClickListener(null);
    setNumberButtonView = null;
  }
}
