/*
 * Connects a SleepFragment's label, value text and seek bar to its layout, and routes the minus
 * and plus buttons. The lookups are required, so a layout without one of these ids fails when
 * binding. unbind reverses each step and may run only once.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

/**
 * Binds the label, the hours text and the seek bar, and routes the minus and plus buttons to
 * minusClicked and plusClicked.
 */
public class SleepFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SleepFragment target;

  private View sleepMinusView;

  private View sleepPlusView;

  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    target.mSleepLabel = Utils.findRequiredViewAsType(source, R.id.sleep_label, "field 'mSleepLabel'", TextView.class);
    target.mSleepVal = Utils.findRequiredViewAsType(source, R.id.sleep_val, "field 'mSleepVal'", TextView.class);
    target.mSleepSeekBar = Utils.findRequiredViewAsType(source, R.id.sleep_seek_bar, "field 'mSleepSeekBar'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sleep_minus, "method 'minusClicked'");
    sleepMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_plus, "method 'plusClicked'");
    sleepPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SleepFragment target = this.target;
    // Fails fast on a second unbind instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSleepLabel = null;
    target.mSleepVal = null;
    target.mSleepSeekBar = null;

    // Both button listeners are removed so the views no longer reach the fragment through them.
    sleepMinusView.setOnClickListener(null);
    sleepMinusView = null;
    sleepPlusView.setOnClickListener(null);
    sleepPlusView = null;
  }
}
