/*
 * Connects a TimestampedNotesFragment's expand button and warning text to views in its layout, and
 * routes the add and expand clicks. Each lookup is required, so a missing id fails at bind time.
 * unbind reverses every step and may run only once.
 */
package my.tracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.tracker.R;

/**
 * Binds the expand button and the past-day warning. The add button's clicks
 * go to addTimestampedNoteButtonClicked, the expand button's to readMoreClicked.
 */
public class TimestampedNotesFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which lets a second call be detected.
   */
  private TimestampedNotesFragment target;

  private View addTimestampedNoteInlineView;

  private View expandTimestampedNotesView;

  public TimestampedNotesFragment_ViewBinding(final TimestampedNotesFragment target, View source) {
    this.target = target;

    target.mNoteWarning = Utils.findRequiredViewAsType(source, R.id.timestamped_note_warning, "field 'mNoteWarning'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.expand_timestamped_notes, "field 'mExpandNotes' and method 'readMoreClicked'");
    // The expand button is found once and used for both the field and the click listener.
    target.mExpandNotes = Utils.castView(view, R.id.expand_timestamped_notes, "field 'mExpandNotes'", Button.class);
    expandTimestampedNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readMoreClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_timestamped_note_inline, "method 'addTimestampedNoteButtonClicked'");
    addTimestampedNoteInlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTimestampedNoteButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TimestampedNotesFragment target = this.target;
    // Throws on a second unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandNotes = null;
    target.mNoteWarning = null;

    // Both click listeners are removed so the buttons no longer hold the fragment through them.
    expandTimestampedNotesView.setOnClickListener(null);
    expandTimestampedNotesView = null;
    addTimestampedNoteInlineView.setOnClickListener(null);
    addTimestampedNoteInlineView = null;
  }
}
