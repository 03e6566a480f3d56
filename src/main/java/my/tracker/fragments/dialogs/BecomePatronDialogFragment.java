/*
 * Shows a dialog inviting the user to become a patron. Its positive button relaunches the app's
 * launcher activity with a TAB extra of "support" and closes the dialog; the negative button only
 * closes it.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.util.PreferencesUtil;

public class BecomePatronDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(PreferencesUtil.getIconImage(getContext()))
                .setTitle(getString(R.string.become_patron_title))
                .setMessage(getString(R.string.become_patron_text))
                .setCancelable(true)
                .setNegativeButton(R.string.close, (dialog, which) -> dialog.cancel())
                .setPositiveButton(R.string.become_patron_title, (dialog, which) -> {
                    String launcherActivity = PreferencesUtil.getLauncherActivityName(getContext());
                    Intent i = new Intent();
                    String packageName = getContext().getPackageName();
                    // The class name is the package name with the stored launcher name appended.
                    // That name must therefore carry its own leading dot, e.g. "my.tracker" plus
                    // ".Launcher" gives "my.tracker.Launcher".
                    i.setComponent(new ComponentName(packageName,
                            packageName + launcherActivity));
                    // CLEAR_TOP reuses an existing instance of that activity in the task,
                    // finishing whatever sits above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("TAB", "support");
                    getContext().startActivity(i);
                    dialog.cancel();
                })
                .create();
        alertDialog.show();
        return alertDialog;
    }
}
