/*
 * Asks the user to confirm deleting a custom tracking point. On confirm it removes every
 * EntryCustomSymptom row whose symptom column holds the point's id, then the CustomSymptom itself,
 * and restarts the tracking points settings screen. The point must be set with setTrackingPoint
 * before Delete is pressed.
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
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.preferences.TrackingPointsPreferenceActivity;

public class ConfirmDeleteTrackingPointDialogFragment extends DialogFragment {

	/**
	 * Kept only in memory and not in saved state; if it is null when Delete is pressed, the dialog
	 * closes and nothing is removed.
	 */
	private CustomSymptom toDeleteTrackingPoint;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
        .setMessage(R.string.confirm_delete_tracking_point)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Entries are matched by the point's id written as text, so the point must already
				// have a database id.
				if (toDeleteTrackingPoint != null) {
					// Delete any entries related to this
                    EntryCustomSymptom.deleteAll(EntryCustomSymptom.class, "symptom = ?", toDeleteTrackingPoint.getId().toString());
                    // Delete the tracking point itself
                    CustomSymptom.delete(toDeleteTrackingPoint);
					// Restarting TrackingPointsPreferenceActivity with CLEAR_TOP finishes screens
					// above it, so the settings screen returns on top.
					Intent i = new Intent().setClass(getContext(), TrackingPointsPreferenceActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(i);
				}
			}
		}).create();
	}


	/**
	 * A later call before Delete is pressed replaces the point to delete.
	 */
	public void setTrackingPoint(CustomSymptom trackingPoint) {
		this.toDeleteTrackingPoint = trackingPoint;
	}
}
