/*
 * Asks the user to grant Dropbox access again. Granting opens DropboxAuthHelperActivity, while
 * cancelling forgets the stored access token and turns off automated backup. Either choice resets
 * the invalid-token flag.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.dropbox.DropboxAuthHelperActivity;
import my.tracker.util.PreferencesUtil;

public class DropboxAccessRemovedDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setIcon(PreferencesUtil.getIconImage(getContext()))
				.setTitle(getString(R.string.dropbox_access_title))
				.setMessage(getString(R.string.dropbox_access_text))
				.setCancelable(true)
				.setPositiveButton(R.string.grant,
						(dialogInterface, which) -> {
							getActivity().startActivity(new Intent(getActivity(), DropboxAuthHelperActivity.class));
							PreferencesUtil.setInvalidDropboxTokenDetected(getActivity(), false);
							dialogInterface.cancel();
						}
				)
				.setNegativeButton(R.string.cancel,
						(dialogInterface, which) -> {
							// Cancelling removes the saved token and switches automated backup off
							// in the same step.
							PreferencesUtil.setDropboxAccessToken(getActivity(), null);
							PreferencesUtil.setPreferenceAutomatedBackup(getActivity(), false);
							PreferencesUtil.setInvalidDropboxTokenDetected(getActivity(), false);
							dialogInterface.cancel();
						}
				).create();

		// This fragment-level setting stops back presses and outside touches, so one of the two
		// buttons must be chosen.
		setCancelable(false);

		dialog.show();

		return dialog;
	}

}
