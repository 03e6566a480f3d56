/*
 * Displays one saved note in the journal with its date, and opens the edit dialog on request.
 */
package my.tracker.presenters;

import my.tracker.services.SingleNoteFragmentService;
import my.tracker.views.SingleNoteFragmentView;

public class SingleNoteFragmentPresenter implements RefreshablePresenter {

    private SingleNoteFragmentView view;
    private SingleNoteFragmentService service;

    private String note;
    private String date;

    public SingleNoteFragmentPresenter(SingleNoteFragmentView view, SingleNoteFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        // Date and note are read once here, so refreshView redisplays these copies while
        // editNoteClicked reads fresh values from the view.
        this.date = view.getDate();
        this.note = view.getNote();

        refreshView();
    }

    @Override
    public void refreshView() {
        view.setDisplays(this.date, this.note);
    }

    public void editNoteClicked() {
        view.showEditNoteDialog(view.getNoteId(), view.getNote(), view.getDate());
    }

}
