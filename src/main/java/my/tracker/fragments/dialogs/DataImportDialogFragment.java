/*
 * Shows a data import notice with a single OK button. Pressing it records acceptance through
 * PreferencesUtil.acceptEula and closes the dialog.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

public class DataImportDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(PreferencesUtil.getIconImage(getContext()))
                .setTitle(getString(R.string.data_import_title))
                .setMessage(getString(R.string.data_import_text))
				.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acceptance is stored before the dialog closes, and only through this
                        // button, the one button the builder adds.
                        PreferencesUtil.acceptEula(DataImportDialogFragment.this.getContext());
                        dialog.cancel();
                    }
                })
                .create();

        alertDialog.show();
        return alertDialog;
    }
}
