/*
 * Shows the day's timestamped notes as child SingleNoteFragments and passes the add and expand
 * clicks to a TimestampedNotesFragmentPresenter. The presenter calls expandNotes or collapseNotes,
 * and both cut the list down and choose the button text before handing off to updateNotesDisplay.
 * updateNotesDisplay replaces the children in one transaction. noteFragments carries the children
 * from one display to the next so they can be removed.
 */
package my.tracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import my.tracker.R;
import my.tracker.models.TimestampedNote;
import my.tracker.presenters.SetsNote;
import my.tracker.presenters.TimestampedNotesFragmentPresenter;
import my.tracker.services.TimestampedNotesFragmentService;
import my.tracker.util.FragmentUtil;
import my.tracker.views.MainView;
import my.tracker.views.TimestampedNotesFragmentView;

/**
 * The day's timestamped notes, one SingleNoteFragment each. Collapsed, only the first note shows;
 * the presenter decides who may add a note and when the list is expanded.
 */
public class TimestampedNotesFragment extends SetsNoteFragment implements TimestampedNotesFragmentView {

    /**
     * How many notes the collapsed list shows.
     */
    private static final int COLLAPSED_NOTES = 1;

    /**
     * Built in onCreateView with a service that takes this fragment's context. It is exposed
     * through getPresenter.
     */
    TimestampedNotesFragmentPresenter presenter;

    private Unbinder unbinder;

    /**
     * The note fragments added by the last display, removed by the next one.
     */
    private List<Fragment> noteFragments = new ArrayList<>();

    @BindView(R.id.expand_timestamped_notes)
    Button mExpandNotes;
    @BindView(R.id.timestamped_note_warning)
    TextView mNoteWarning;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_timestamped_notes,
                container,
                false);
        unbinder = ButterKnife.bind(this,
                v);
        presenter = new TimestampedNotesFragmentPresenter(this, new TimestampedNotesFragmentService(getContext()));
        // Visibility is decided once here by the presenter.
        v.setVisibility(presenter.getVisible() ? View.VISIBLE : View.GONE);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.add_timestamped_note_inline)
    public void addTimestampedNoteButtonClicked() {
        presenter.addTimestampedNoteButtonClicked();
    }

    @OnClick(R.id.expand_timestamped_notes)
    public void readMoreClicked() {
        presenter.readMoreClicked();
    }

    @Override
    public SetsNote getPresenter() {
        // Returned as a SetsNote, the type SetsNoteFragment works with.
        return presenter;
    }

    @Override
    public void showAddTimestampedNoteWarning() {
        // Shown and hidden only when the presenter calls these two methods.
        mNoteWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAddTimestampedNoteWarning() {
        mNoteWarning.setVisibility(View.GONE);
    }

    @Override
    public void showAddTimestampedNoteDialog() {
        new FragmentUtil(getChildFragmentManager()).showAddTimestampedNoteDialogFragment();
    }

    /**
     * Requires the host activity to implement MainView; otherwise the cast throws.
     */
    @Override
    public void showUpgradeTimestampedNote() {
        ((MainView) getActivity()).showUpgradeDialog(getString(R.string.upgrade_feature_timestamped_notes));
    }

    @Override
    public void expandNotes(List<TimestampedNote> timestampedNotes) {
        // With one note or none, the button text is null, so the expand button is hidden. With 3
        // notes, all 3 are shown and the button reads "show fewer".
        updateNotesDisplay(timestampedNotes,
                timestampedNotes.size() > COLLAPSED_NOTES ? R.string.timestamped_notes_show_fewer : null);
    }

    @Override
    public void collapseNotes(List<TimestampedNote> timestampedNotes) {
        // With 3 notes, subList(0, min(1, 3)) keeps the first note and the button offers "show
        // all". With 0 notes, subList(0, 0) is empty and the button is hidden.
        updateNotesDisplay(timestampedNotes.subList(0, Math.min(COLLAPSED_NOTES, timestampedNotes.size())),
                timestampedNotes.size() > COLLAPSED_NOTES ? R.string.timestamped_notes_show_all : null);
    }

    /**
     * A null button text hides the expand button.
     */
    @Override
    public void updateNotesDisplay(List<TimestampedNote> timestampedNotes, Integer expandButtonText) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The old children are removed in the same transaction that adds the new ones, so both
        // changes are committed together.
        for (Fragment noteFragment : noteFragments) {
            transaction.remove(noteFragment);
        }
        // A fresh list is used, so only this display's fragments are removed next time.
        noteFragments = new ArrayList<>();
        for (TimestampedNote timestampedNote : timestampedNotes) {
            String time;
            try {
                time = timestampedNote.getFormattedTime();
            } catch (ParseException e) {
                // An unreadable time is shown as stored.
                time = timestampedNote.date;
            }
            Fragment f = new SingleNoteFragment();
            Bundle bundle = new Bundle();
            // The keys match what SingleNoteFragment reads from its arguments. "date" holds the
            // formatted time, not the raw stored value.
            bundle.putLong("note_id", timestampedNote.getId());
            bundle.putString("note", timestampedNote.note);
            bundle.putString("date", time);
            f.setArguments(bundle);
            // Added in list order, so the notes appear in the order the presenter passed them.
            transaction.add(R.id.timestamped_notes_container, f);
            noteFragments.add(f);
        }
        // Like the medications list, the commit may come after the state was saved.
        transaction.commitAllowingStateLoss();

        // Updated right away, while the fragment changes are only committed.
        if (expandButtonText == null) {
            mExpandNotes.setVisibility(View.GONE);
        } else {
            mExpandNotes.setText(expandButtonText);
            mExpandNotes.setVisibility(View.VISIBLE);
        }
    }
}
