/*
 * Asks the user to confirm deleting a medication. On confirm it removes every EntryMedication row
 * whose medication column holds the medication's id, then the medication itself, and restarts the
 * medications settings screen. The target must be set with setMedication before the user presses
 * Delete.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.models.EntryMedication;
import my.tracker.models.Medication;
import my.tracker.preferences.MedicationsPreferenceActivity;

public class ConfirmDeleteMedicationDialogFragment extends DialogFragment {

	/**
	 * Held only in memory and not written to saved state; when it is null, Delete just closes the
	 * dialog without touching the database.
	 */
	private Medication toDeleteMedication;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
        .setMessage(R.string.confirm_delete_medication)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (toDeleteMedication != null) {
					// Delete any entries related to this medication
                    EntryMedication.deleteAll(EntryMedication.class, "medication = ?", toDeleteMedication.getId().toString());
                    //Delete the medication itself
                    Medication.delete(toDeleteMedication);
					// CLEAR_TOP finishes the screens above an existing
					// MedicationsPreferenceActivity, so the settings screen comes back on top
					// after the delete.
					Intent i = new Intent().setClass(getContext(), MedicationsPreferenceActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(i);
				}
			}
		}).create();
	}


	/**
	 * Must be called before the user presses Delete; a later call simply replaces the target.
	 */
	public void setMedication(Medication med) {
		this.toDeleteMedication = med;
	}
}
