/*
 * Connects a SingleNoteFragment's two text fields and its edit button to views in its layout, and
 * unbind clears them again. The lookups are required, so a missing id fails at bind time.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

/**
 * Binds the note's time and text and routes the edit button's clicks to editNoteClicked.
 */
public class SingleNoteFragment_ViewBinding implements Unbinder {
  private SingleNoteFragment target;

  private View editNoteView;

  public SingleNoteFragment_ViewBinding(final SingleNoteFragment target, View source) {
    this.target = target;

    target.mNoteTime = Utils.findRequiredViewAsType(source, R.id.note_time, "field 'mNoteTime'", TextView.class);
    target.mNoteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'mNoteText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_note, "method 'editNoteClicked'");
    editNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNoteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SingleNoteFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteTime = null;
    target.mNoteText = null;

    // Dropping the listener keeps the edit button from holding the fragment after unbinding.
    editNoteView.setOnClickListener(null);
    editNoteView = null;
  }
}
