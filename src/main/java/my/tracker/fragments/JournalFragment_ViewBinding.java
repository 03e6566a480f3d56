/*
 * Connects a JournalFragment to its layout. It fills the date indicator, next-day button and
 * container fields, and sends clicks on the next and previous date buttons to nextDateClicked and
 * prevDateClicked through debouncing listeners. unbind may run only once; it clears those fields
 * and removes both listeners.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

public class JournalFragment_ViewBinding implements Unbinder {
  private JournalFragment target;

  private View view7f0900bd;

  private View view7f0900be;

  public JournalFragment_ViewBinding(final JournalFragment target, View source) {
    this.target = target;

    View view;
    target.mDateIndicator = Utils.findRequiredViewAsType(source, R.id.date_indicator, "field 'mDateIndicator'", TextView.class);
    // The next button is both a field and a click target. It is looked up once without a type,
    // cast for the field, and stored in view7f0900bd so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.date_next, "field 'mBtnDateNext' and method 'nextDateClicked'");
    target.mBtnDateNext = Utils.castView(view, R.id.date_next, "field 'mBtnDateNext'", ImageButton.class);
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDateClicked();
      }
    });
    target.mJournalFragmentContainer = Utils.findRequiredViewAsType(source, R.id.journal_fragment_container, "field 'mJournalFragmentContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.date_prev, "method 'prevDateClicked'");
    view7f0900be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prevDateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    JournalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateIndicator = null;
    target.mBtnDateNext = null;
    target.mJournalFragmentContainer = null;

    // Both listeners hold the fragment, so they are removed before the stored views are cleared.
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
  }
}
