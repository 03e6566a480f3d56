/*
 * Lets the user write or edit either today's note or a timestamped note, chosen by the fragment's
 * tag. The "note", "note_id" and "date" arguments prefill the text, pick the title and label the
 * entry. On save, the text field, the creation time and the id go to the matching presenter's
 * textRecorded.
 */
package my.tracker.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import my.tracker.R;
import my.tracker.models.TimestampedNote;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.presenters.SetsNote;

public class EditNoteDialogFragment extends DialogFragment {

	public EditNoteDialogFragment() {}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final View view = LayoutInflater.from(getContext()).inflate(R.layout._dialog_edit_note, null);

		final EditText editText = (EditText)view.findViewById(R.id.note);

		// Captured once when the dialog is built, so saving later still passes this time, not the
		// moment Save is pressed.
		final Date date = Calendar.getInstance().getTime();

		// getLong gives 0 when "note_id" is absent, and 0 later selects the "add" title.
		final Long noteId = getArguments().getLong("note_id");

		String noteText = getArguments().getString("note") == null ? "" : getArguments().getString("note");

		// Any tag other than the timestamped ones edits today's note
		final boolean isCurrent = !(getTag().equals("add_timestamped_note") || getTag().equals("edit_timestamped_note"));

		editText.setText(noteText);
		// Puts the cursor after the existing text.
		editText.setSelection(noteText.length());

		if (! isCurrent) {
			String dateString = getArguments().getString("date");

			// Without a "date" argument, the label shows the current time in TimestampedNote's app
			// format; a colon is then appended.
			if (dateString == null) dateString = TimestampedNote.appDateFormat.format(date);

			dateString += ":";

			TextView noteDescription = view.findViewById(R.id.note_description);
			noteDescription.setText(dateString);
			noteDescription.setVisibility(View.VISIBLE);
		}

		// For example, tag "edit_timestamped_note" with note_id 7 gets the edit title, while any
		// timestamped tag with note_id 0 gets the add title; the title follows the id, not the
		// tag.
		int titleResource = (isCurrent ? R.string.edit_todays_note_dialog_title : (noteId == null || noteId == 0 ? R.string.add_timestamped_note_dialog_title : R.string.edit_timestamped_note_dialog_title));

		final SetsNote parent = isCurrent ? JournalFragmentPresenter.getInstance().getTodaysNoteFragmentPresenter() : JournalFragmentPresenter.getInstance().getTimestampedNotesFragmentPresenter();

		AlertDialog dialog = new AlertDialog.Builder(getActivity())
										.setTitle(titleResource)
										.setView(view)
										.setPositiveButton(R.string.save,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														try {
															// A ParseException from the presenter only shows a
															// toast; the dialog still closes after this button
															// click.
															parent.textRecorded(editText, date, noteId);
														} catch (ParseException e) {
															Toast.makeText(getContext(), "Misformatted data.  Can not record text.", Toast.LENGTH_LONG).show();
														}
													}
												}
										)
										.setNegativeButton(R.string.cancel,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.cancel();
													}
												}
										)
										.create();

		return dialog;
	}

}
