/*
 * Shows the day's note and lets the user edit it, with the presenter in charge. The fragment binds
 * its views, builds the presenter over them and forwards the edit tap, and the presenter calls
 * back to open the dialog or redraw the text. Views are bound in onCreateView and released in
 * onDestroyView, so the view callbacks belong between those two.
 */
package my.tracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import my.tracker.R;
import my.tracker.presenters.SetsNote;
import my.tracker.presenters.TodaysNoteFragmentPresenter;
import my.tracker.services.TodaysNoteFragmentService;
import my.tracker.util.FragmentUtil;
import my.tracker.views.TodaysNoteFragmentView;

/**
 * Shows the day's note with an edit button. The edit dialog hands the text back to the presenter
 * through SetsNote.textRecorded.
 */
public class TodaysNoteFragment extends SetsNoteFragment implements TodaysNoteFragmentView {

    TodaysNoteFragmentPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.todays_note_text)
    TextView mNoteText;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_todays_note,
                container,
                false);
        unbinder = ButterKnife.bind(this,
                v);
        // Built after bind, so a presenter that calls back at once finds mNoteText already set.
        presenter = new TodaysNoteFragmentPresenter(this, new TodaysNoteFragmentService());
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mNoteText and drops the button's click listener; a second unbind throws.
        unbinder.unbind();
    }

    @OnClick(R.id.edit_todays_note)
    public void editNoteButtonClicked() {
        presenter.editNoteButtonClicked();
    }

    @Override
    public SetsNote getPresenter() {
        return presenter;
    }

    @Override
    public void showEditNoteDialog(String note) {
        // The child manager makes the dialog a child of this fragment.
        new FragmentUtil(getChildFragmentManager()).showEditNoteDialogFragment(note);
    }

    @Override
    public void updateNoteDisplay(String text) {
        // A day without a note shows the layout's hint.
        mNoteText.setText(text);
    }
}
