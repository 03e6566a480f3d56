/*
 * Invites the user to upgrade in a non-cancelable dialog. The upgrade button asks the host
 * activity to show its upgrade screen, and "maybe later" just closes.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;
import my.tracker.views.MainView;

public class PatronDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		AlertDialog dialog = null;

		Bundle args = getArguments();

		int screenId = 4;

		if (args != null) {
			screenId = args.getInt("screen_id", 4);
		}

		dialog = new AlertDialog.Builder(getActivity())
				.setIcon(PreferencesUtil.getIconImage(getContext()))
				.setTitle(getString(R.string.patron_dialog_title))
				.setMessage(getString(R.string.patron_dialog_text))
				.setCancelable(false)
				.setPositiveButton(R.string.upgrade_button,
					new DialogInterface.OnClickListener() {
						// The host activity must implement MainView; otherwise the cast fails with
						// ClassCastException.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((MainView)getActivity()).showUpgradeScreen();
							dialog.cancel();
						}
					}
				)
				.setNegativeButton(R.string.maybe_later,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}
				).create();

		// Making the fragment non-cancelable blocks back presses and outside touches, leaving only
		// the two buttons.
		setCancelable(false);
		dialog.show();

		return dialog;
	}



}
