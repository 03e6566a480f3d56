/*
 * Wires the note fragment to its layout: the constructor fills mNoteText and attaches the edit
 * button's listener, and unbind undoes both, once only.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

/**
 * Binds the note text and routes the edit button's clicks to editNoteButtonClicked.
 */
public class TodaysNoteFragment_ViewBinding implements Unbinder {
  private TodaysNoteFragment target;

  private View editTodaysNoteView;

  public TodaysNoteFragment_ViewBinding(final TodaysNoteFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such id or the view is not a TextView.
    target.mNoteText = Utils.findRequiredViewAsType(source, R.id.todays_note_text, "field 'mNoteText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_todays_note, "method 'editNoteButtonClicked'");
    editTodaysNoteView = view;
    // The debouncing listener ignores a click that arrives right after one it has handled, so a
    // double tap runs editNoteButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNoteButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TodaysNoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteText = null;

    // Detached so the button no longer refers to the fragment.
    editTodaysNoteView.setOnClickListener(null);
    editTodaysNoteView = null;
  }
}
