/*
 * Connects MoonFragment to its layout. The constructor fills the phase label and icon fields and
 * wires the info button, and unbind nulls the fields and removes the listener. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class MoonFragment_ViewBinding implements Unbinder {
  private MoonFragment target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View moonInfoButton;

  public MoonFragment_ViewBinding(final MoonFragment target, View source) {
    this.target = target;

    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.moon_phase_text, "field 'mSelectorLabel'", TextView.class);
    target.mMoonPhaseIcon = Utils.findRequiredViewAsType(source, R.id.moon_phase_icon, "field 'mMoonPhaseIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.moon_info_button, "method 'infoButtonClicked'");
    moonInfoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because infoButtonClicked takes no arguments.
        target.infoButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MoonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectorLabel = null;
    target.mMoonPhaseIcon = null;

    moonInfoButton.setOnClickListener(null);
    moonInfoButton = null;
  }
}
