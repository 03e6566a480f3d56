package my.tracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import my.tracker.R;
import my.tracker.presenters.SingleNoteFragmentPresenter;
import my.tracker.services.SingleNoteFragmentService;
import my.tracker.util.FragmentUtil;
import my.tracker.views.SingleNoteFragmentView;

/**
 * One timestamped note, from the arguments "note_id", "note" and "date" (the note's time as
 * shown), with an edit button.
 */
public class SingleNoteFragment extends Fragment implements SingleNoteFragmentView {

    SingleNoteFragmentPresenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.note_time)
    TextView mNoteTime;
    @BindView(R.id.note_text)
    TextView mNoteText;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_single_note,
                container,
                false);
        unbinder = ButterKnife.bind(this,
                v);
        presenter = new SingleNoteFragmentPresenter(this, new SingleNoteFragmentService());
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.edit_note)
    public void editNoteClicked() {
        presenter.editNoteClicked();
    }

    @Override
    public String getDate() {
        return getArguments().getString("date");
    }

    @Override
    public Long getNoteId() {
        return getArguments().getLong("note_id");
    }

    @Override
    public String getNote() {
        return getArguments().getString("note");
    }

    @Override
    public void setDisplays(String noteDate, String noteText) {
        // The presenter stays registered with the journal after the notes list removed this
        // fragment, so a later refresh can arrive once the views are unbound.
        if (mNoteTime == null) {
            return;
        }
        mNoteTime.setText(noteDate);
        mNoteText.setText(noteText);
    }

    /**
     * The presenter passes the id, then the note, then the date, which is the order FragmentUtil
     * takes them in.
     */
    @Override
    public void showEditNoteDialog(Long timestampedNoteId, String note, String date) {
        new FragmentUtil(getChildFragmentManager()).showEditNoteDialogFragment(timestampedNoteId, note, date);
    }
}
