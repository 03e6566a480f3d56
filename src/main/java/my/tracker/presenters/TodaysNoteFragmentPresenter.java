/*
 * Shows and edits the single free-text note for today. The constructor registers with the
 * JournalFragmentPresenter singleton and refreshes, and both editing and saving read the note from
 * the service, so the dialog and the display show the same stored text.
 */
package my.tracker.presenters;

import android.widget.EditText;

import java.util.Date;

import my.tracker.services.TodaysNoteFragmentService;
import my.tracker.views.TodaysNoteFragmentView;

public class TodaysNoteFragmentPresenter implements RefreshablePresenter, SetsNote {

    private TodaysNoteFragmentView view;
    private TodaysNoteFragmentService service;

    public TodaysNoteFragmentPresenter(TodaysNoteFragmentView view,
                                       TodaysNoteFragmentService service) {
        this.view = view;
        this.service = service;
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public void editNoteButtonClicked() {
        String todaysNote = service.getTodaysNote();
        view.showEditNoteDialog(todaysNote);
    }

    public void refreshView() {
        String todaysNote = service.getTodaysNote();
        view.updateNoteDisplay(todaysNote);
    }

    /**
     * The date and selectedNoteId arguments are ignored; any non-null text replaces today's note,
     * and the display is then refreshed.
     */
    public void textRecorded(EditText text, Date date, Long selectedNoteId) {
        if(text != null && text.getText() != null) {
            service.saveTodaysNote(text.getText().toString());
            refreshView();
        }
    }
}
