/*
 * A dialog that lists three add actions (custom symptom, timestamped note and medication) and
 * passes the tapped row index to its presenter. The presenter calls back through the view
 * interface, and those methods either open the matching add dialog through FragmentUtil or show an
 * upgrade prompt through the host activity. The order of the menu strings must stay in step with
 * the indices that clickOption switches on.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import my.tracker.R;
import my.tracker.presenters.AddCustomDialogFragmentPresenter;
import my.tracker.services.AddCustomDialogFragmentService;
import my.tracker.util.FragmentUtil;
import my.tracker.views.AddCustomDialogFragmentView;
import my.tracker.views.MainView;

public class AddCustomDialogFragment extends DialogFragment implements AddCustomDialogFragmentView {

    /**
     * Row 0, row 1 and row 2 correspond to the cases 0, 1 and 2 in clickOption.
     */
    private String[] getMenuOptions() {
        return new String[] {
                getString(R.string.add_custom_symptom),
                getString(R.string.add_timestamped_note),
                getString(R.string.add_medication)
        };
    }

    AddCustomDialogFragmentPresenter presenter;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A new presenter is built each time the dialog is built, with a service bound to the
        // current context.
        presenter = new AddCustomDialogFragmentPresenter(this, new AddCustomDialogFragmentService(getContext()));

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getDialog().cancel();
                    }
                })
                .setItems(getMenuOptions(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row index is passed on unchanged; which is 0 for the first option.
                        presenter.optionClicked(which);
                    }
                })
                .create();

        TextView tv = new TextView(getContext());
        tv.setText(getString(R.string.add_custom_dialog_title));
        // Padding values are raw pixels, while setTextSize(20) is in sp.
        tv.setPadding(19, 15, 15, 15);
        tv.setTextSize(20);
        tv.setTextColor(Color.DKGRAY);
        dialog.setCustomTitle(tv);
        return dialog;
    }

    @Override
    public void clickOption(int op) {
        // Any value outside 0 to 2 falls through every case and does nothing.
        switch (op) {
            case 0:
                presenter.customSymptomClicked();
                break;
            case 1:
                presenter.timestampedNoteClicked();
                break;
            case 2:
                presenter.addMedicationClicked();
        }
    }

    @Override
    public void showAddCustomSymptomDialog() {
        new FragmentUtil(getFragmentManager()).showAddCustomSymptomDialogFragment();
    }

    @Override
    public void showAddTimestampedNoteDialog() {
        new FragmentUtil(getFragmentManager()).showAddTimestampedNoteDialogFragment();
    }

    @Override
    public void showAddMedicationDialog() {
        new FragmentUtil(getFragmentManager()).showAddMedicationDialogFragment();
    }

    @Override
    public void showUpgradeCustomSymptom() {
        showUpgradeDialog(getString(R.string.upgrade_feature_custom_symptoms));
    }

    @Override
    public void showUpgradeTimestampedNotes() {
        showUpgradeDialog(getString(R.string.upgrade_feature_timestamped_notes));
    }

    /**
     * The cast requires the host activity to implement MainView; any other host throws
     * ClassCastException.
     */
    public void showUpgradeDialog(String feature) {
        ((MainView)getActivity()).showUpgradeDialog(feature);
    }

}
