/*
 * Shows the disclaimer text from a layout in a full-screen dialog, in one of two modes chosen by
 * the "from_settings" argument. Opened from settings, it has a single close button; otherwise the
 * user must accept or decline, and declining ends the process. The close and accept buttons both
 * record acceptance through PreferencesUtil before cancelling.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

public class DisclaimerDialogFragment  extends DialogFragment {

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		Bundle args = getArguments();

		boolean showCloseButton = false;

		if (args != null) {
			// A missing bundle or key leaves this false, so the accept/decline mode is the
			// default.
			showCloseButton = args.getBoolean("from_settings", false);
		}

		final View view = LayoutInflater.from(getContext()).inflate(R.layout._dialog_disclaimer, null);

		AlertDialog dialog = null;

		if (showCloseButton) {

			dialog = new AlertDialog.Builder(getActivity())
					.setIcon(PreferencesUtil.getIconImage(getContext()))
					.setTitle(getString(R.string.intro_title))
					.setView(view)
					.setCancelable(false)
					.setPositiveButton(R.string.close,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// Closing from settings records acceptance too, the same call
									// the accept button makes.
									PreferencesUtil.acceptEula(getContext());

									dialog.cancel();
								}
							}
					).create();

		} else {

			dialog = new AlertDialog.Builder(getActivity())
					.setIcon(R.mipmap.ic_launcher)
					.setTitle(getString(R.string.intro_title))
					.setView(view)
					.setCancelable(false)
					.setPositiveButton(R.string.accept,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									PreferencesUtil.acceptEula(getContext());

									dialog.cancel();
								}
							}
					).setNegativeButton(R.string.decline,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Declining ends the whole process with status 1, not just the
									// dialog.
									System.exit(1);
								}
							}
					).create();
			// Making the fragment non-cancelable stops back presses and outside touches, so the
			// user has to pick accept or decline.
			setCancelable(false);

		}

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width    = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height   = WindowManager.LayoutParams.MATCH_PARENT;

		dialog.show();

		// The copied attributes are applied after show(), so the full-screen width and height
		// replace the size the window has when shown; copyFrom keeps every other attribute as it
		// was.
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

}
