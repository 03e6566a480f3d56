/*
 * Shows today's timestamped notes and handles adding and editing them, reading and writing data
 * through the service and drawing results on the view. The constructor registers with the
 * JournalFragmentPresenter singleton and refreshes at once, so the view and service must be usable
 * before construction ends. The expanded field is the state the methods share:
 * refreshView(boolean) sets it, refreshView() reuses it, and readMoreClicked flips it. After a
 * note is written, textRecorded refreshes the view.
 */
package my.tracker.presenters;

import android.util.Log;
import android.widget.EditText;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import my.tracker.models.TimestampedNote;
import my.tracker.services.TimestampedNotesFragmentService;
import my.tracker.views.TimestampedNotesFragmentView;

public class TimestampedNotesFragmentPresenter implements RefreshablePresenter, SetsNote {

    private TimestampedNotesFragmentView view;
    private TimestampedNotesFragmentService service;

    /**
     * Remembers whether the list is expanded, so a plain refresh keeps what the user last saw; it
     * starts collapsed.
     */
    boolean expanded = false;

    public TimestampedNotesFragmentPresenter(TimestampedNotesFragmentView view,
                                             TimestampedNotesFragmentService service) {
        this.view = view;
        this.service = service;
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public void addTimestampedNoteButtonClicked() {
        // Only patrons get the add dialog; everyone else is shown the upgrade prompt.
        if(service.isPatron()) {
            view.showAddTimestampedNoteDialog();
        } else {
            view.showUpgradeTimestampedNote();
        }
    }

    public void textRecorded(EditText editText, Date date, Long selectedNoteId)
            throws ParseException {
        if(editText != null && editText.getText() != null) {
            // A selectedNoteId of 0 counts as no selection, just like null, so the text is saved
            // as a new note when a date is present. If there is neither a selection nor a date,
            // nothing is saved or refreshed.
            if(selectedNoteId != null && selectedNoteId != 0L) {
                service.updateTimestampedNote(editText.getText().toString(), selectedNoteId);
                // Editing keeps the current expansion, but saving a new note forces the list open
                // so the new entry is visible.
                refreshView();
            } else if(date != null) {
                service.saveTimestampedNote(editText.getText().toString(), date);
                refreshView(true);
            }
        }
    }

    public void refreshView(boolean expanded) throws ParseException {
        // The warning is shown whenever the service reports that future dates are available.
        if(service.futureDatesAvailable()) {
            view.showAddTimestampedNoteWarning();
        } else {
            view.hideAddTimestampedNoteWarning();
        }
        List<TimestampedNote> timestampedNotes = service.getTodaysNotes();
        if(expanded) {
            view.expandNotes(timestampedNotes);
            this.expanded = true;
        } else {
            view.collapseNotes(timestampedNotes);
            this.expanded = false;
        }
    }

    @Override
    public void refreshView() {
        try {
            refreshView(expanded);
        } catch (ParseException e) {
            Log.e("EMOODS", "Parse exception in " +
                    "TimestampedNotesFragmentPresenter.refreshView", e);
        }
    }

    public void readMoreClicked() {
        List<TimestampedNote> timestampedNotes = service.getTodaysNotes();
        if(expanded) {
            view.collapseNotes(timestampedNotes);
        } else {
            view.expandNotes(timestampedNotes);
        }
        // The flag is flipped after the view call, so it always matches the layout just shown.
        expanded = !expanded;
    }

    /**
     * Always reports visible; there is no preference check, unlike the yes/no presenter.
     */
    public boolean getVisible() {
        return true;
    }
}
