/*
 * Shows one of six help dialogs, chosen by the "screen_id" argument: five help screens with text
 * or a layout, plus a notice for an empty safety plan. Each variant has a single OK button. On
 * screens 0 to 4, OK also records acceptance through PreferencesUtil, while the safety plan notice
 * only closes. The dialog is shown before it is returned.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

public class InformationDialogFragment extends DialogFragment {

	/**
	 * Matches case 5 in onCreateDialog's switch.
	 */
	public static final int SAFETY_PLAN_SCREEN_ID = 5;
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		AlertDialog dialog = null;

		Bundle args = getArguments();

		// With no arguments or no "screen_id" key, the resources screen (4) is shown.
		int screenId = 4;	// default to resources screen

		if (args != null) {
			screenId = args.getInt("screen_id", 4);
		}

		switch (screenId) {
			case 0:  // journal screen
				// Screens 0, 2, 3 and 4 differ only in their title and message strings.
				dialog = new AlertDialog.Builder(getActivity())
						.setIcon(PreferencesUtil.getIconImage(getContext()))
						.setTitle(getString(R.string.journal_help_title))
						.setMessage(getString(R.string.journal_help_text))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// Closing any of help screens 0 to 4 also counts as
										// accepting, the same call the disclaimer's accept button
										// makes.
										PreferencesUtil.acceptEula(getContext());

										dialog.cancel();
									}
								}
						).create();
				break;
			case 1: // calendar screen
				// The calendar help is a layout rather than text, with a contrast version when the
				// colorblind theme preference is on.
				View view = LayoutInflater.from(getContext()).inflate(PreferencesUtil.getColorblindTheme(getContext()) ? R.layout.info_calendar_contrast : R.layout.info_calendar, null);
				dialog = new AlertDialog.Builder(getActivity())
						.setIcon(PreferencesUtil.getIconImage(getContext()))
						.setTitle(getString(R.string.calendar_help_title))
						.setView(view)
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										PreferencesUtil.acceptEula(getContext());

										dialog.cancel();
									}
								}
						).create();
				break;
			case 2: // graph screen
				dialog = new AlertDialog.Builder(getActivity())
						.setIcon(PreferencesUtil.getIconImage(getContext()))
						.setTitle(getString(R.string.graph_help_title))
						.setMessage(getString(R.string.graph_help_text))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										PreferencesUtil.acceptEula(getContext());

										dialog.cancel();
									}
								}
						).create();
				break;
			case 3: // support screen
				dialog = new AlertDialog.Builder(getActivity())
						.setIcon(PreferencesUtil.getIconImage(getContext()))
						.setTitle(getString(R.string.support_help_title))
						.setMessage(getString(R.string.support_help_text))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										PreferencesUtil.acceptEula(getContext());

										dialog.cancel();
									}
								}
						).create();
				break;
			case 4: // resources screen
				dialog = new AlertDialog.Builder(getActivity())
						.setIcon(PreferencesUtil.getIconImage(getContext()))
						.setTitle(getString(R.string.resources_help_title))
						.setMessage(getString(R.string.resources_help_text))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										PreferencesUtil.acceptEula(getContext());

										dialog.cancel();
									}
								}
						).create();
				break;
			case 5: // safety plan screen
				dialog = new AlertDialog.Builder(getActivity())
						.setIcon(PreferencesUtil.getIconImage(getContext()))
						.setTitle(getString(R.string.safety_plan_screen_title))
						.setMessage(getString(R.string.empty_safety_plan))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									// Unlike the other screens, this OK does not record
									// acceptance.
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}
						).create();
				break;
		}

		// The dialog is shown here, before the fragment framework gets it back from this method.
		dialog.show();

		return dialog;
	}

}
