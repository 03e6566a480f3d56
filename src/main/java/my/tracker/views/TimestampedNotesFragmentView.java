/*
 * Timestamped notes view built on NoteView: add warning and dialog, upgrade prompt, and expand or
 * collapse of the notes.
 */
package my.tracker.views;

import java.util.List;

import my.tracker.models.TimestampedNote;

public interface TimestampedNotesFragmentView extends NoteView {

    void showAddTimestampedNoteWarning();

    void showAddTimestampedNoteDialog();

    void showUpgradeTimestampedNote();

    /**
     * The expand button text is passed as an Integer, not a String.
     */
    void updateNotesDisplay(List<TimestampedNote> timestampedNotes, Integer expandButtonText);

    void expandNotes(List<TimestampedNote> timestampedNotes);

    void collapseNotes(List<TimestampedNote> timestampedNotes);

    void hideAddTimestampedNoteWarning();
}
