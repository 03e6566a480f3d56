/*
 * Opens the app's dialogs and swaps the main navigation fragment, all through the one
 * FragmentManager given at construction. Each show method begins its own transaction, builds a
 * fresh dialog, passes its data either as Bundle arguments or through a setter on the dialog, and
 * calls show with a tag. Several methods open the same dialog class and differ only in arguments
 * or tag, such as the edit note and timestamped note modes. isSubmit is a static key helper used
 * apart from the manager.
 */
package my.tracker.util;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Date;

import my.tracker.R;
import my.tracker.fragments.MainNavFragment;
import my.tracker.fragments.dialogs.AddCustomDialogFragment;
import my.tracker.fragments.dialogs.AddCustomSymptomDialogFragment;
import my.tracker.fragments.dialogs.AddMedicationDialogFragment;
import my.tracker.fragments.dialogs.BecomePatronDialogFragment;
import my.tracker.fragments.dialogs.ConfirmDeleteMedicationDialogFragment;
import my.tracker.fragments.dialogs.ConfirmDeleteTrackingPointDialogFragment;
import my.tracker.fragments.dialogs.DataImportDialogFragment;
import my.tracker.fragments.dialogs.DisclaimerDialogFragment;
import my.tracker.fragments.dialogs.DropboxAccessRemovedDialogFragment;
import my.tracker.fragments.dialogs.EditDoseDialogFragment;
import my.tracker.fragments.dialogs.EditNoteDialogFragment;
import my.tracker.fragments.dialogs.EmailReportDialogFragment;
import my.tracker.fragments.dialogs.InformationDialogFragment;
import my.tracker.fragments.dialogs.OverviewGraphDialogFragment;
import my.tracker.fragments.dialogs.PatronDialogFragment;
import my.tracker.fragments.dialogs.SetNumberDialogFragment;
import my.tracker.models.CustomSymptom;
import my.tracker.models.Medication;
import my.tracker.views.MainNavFragmentView;

public class FragmentUtil {
    /**
     * Every transaction here is begun on this manager, so dialogs and fragments land in whatever
     * owns it.
     */
    private FragmentManager manager;

    public FragmentUtil(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Removes the fragments added to the container. One whose own dialog is open stays until a
     * later call, so that the dialog stays open.
     */
    public void removeFragmentsIn(int containerId) {
        // One transaction removes all matches together; commitAllowingStateLoss lets it run even
        // after the host's state has been saved, at the cost that the removal can be lost if that
        // state is later restored.
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            // Matching getId against the container id picks the fragments placed in that
            // container.
            if (fragment.getId() == containerId && fragment.getChildFragmentManager().getFragments().isEmpty()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * replace drops whatever sits in main_fragment_area and inserts a new MainNavFragment; commit
     * is applied later, so the returned view may not be attached yet when the caller gets it.
     */
    public MainNavFragmentView replaceMainNavFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        MainNavFragment fragment = new MainNavFragment();

        transaction.replace(R.id.main_fragment_area, fragment);
        transaction.commit();
        return fragment;
    }

    public void showDisclaimerDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();

        DialogFragment dialogFragment = new DisclaimerDialogFragment();

        dialogFragment.show(transaction, "disclaimer");
    }

    public void showDisclaimerDialogFragmentFromSettings() {
        FragmentTransaction transaction = manager.beginTransaction();

        DialogFragment dialogFragment = new DisclaimerDialogFragment();

        Bundle args = new Bundle();
        // This flag and the tag are the only differences from the plain disclaimer dialog.
        args.putBoolean("from_settings", true);
        dialogFragment.setArguments(args);

        dialogFragment.show(transaction, "disclaimer_settings");
    }

    public void showDataImportDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        DialogFragment dialogFragment = new DataImportDialogFragment();

        dialogFragment.show(transaction, "data_import");
    }

    public void showBecomePatronDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        DialogFragment dialogFragment = new BecomePatronDialogFragment();

        dialogFragment.show(transaction, "data_become_patron");
    }

    public void showDropboxPermissionRevokedDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        DialogFragment dialogFragment = new DropboxAccessRemovedDialogFragment();

        dialogFragment.show(transaction, "data_dropbox_access");
    }

    public void showAddCustomDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        DialogFragment dialogFragment = new AddCustomDialogFragment();

        dialogFragment.show(transaction, "add_custom_dialog");
    }

    /**
     * Opens the number dialog with no title.
     */
    public void showSetNumberDialogFragment(Double number) {
        this.showSetNumberDialogFragment(number, null);
    }

    public void showSetNumberDialogFragment(Double number, String title) {
        FragmentTransaction transaction = manager.beginTransaction();
        DialogFragment dialogFragment = new SetNumberDialogFragment();
        Bundle args = new Bundle();
        // putDouble takes a primitive, so a null number is sent as 0.0.
        args.putDouble("number", number == null ? 0d : number);
        args.putString("title", title);
        dialogFragment.setArguments(args);

        dialogFragment.show(transaction, "set_number");
    }

    public void showEditNoteDialogFragment(final Long noteId, final String note, final String date) {
        FragmentTransaction transaction = manager.beginTransaction();
        DialogFragment dialogFragment = new EditNoteDialogFragment();
        Bundle args = new Bundle();
        args.putString("note", note);
        dialogFragment.setArguments(args);

        // Both noteId and date must be non-null for the timestamped mode; if either is null the
        // dialog opens as a one-off note and neither value is passed.
        if (noteId != null && date != null) {
            // Timestamped note
            args.putString("date", date);
            args.putLong("note_id", noteId);
            dialogFragment.show(transaction, "edit_timestamped_note");
        } else {
            // One-off note
            dialogFragment.show(transaction, "edit_note");
        }
    }

    /**
     * Always opens the one-off note mode, since the id and date are null.
     */
    public void showEditNoteDialogFragment(final String note) {
        this.showEditNoteDialogFragment(null, note, null);
    }

    public void showAddTimestampedNoteDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        // The arguments stay empty, with no text, id or date; the add_timestamped_note tag is what
        // sets this mode apart.
        Bundle args = new Bundle();
        DialogFragment dialogFragment = new EditNoteDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.show(transaction, "add_timestamped_note");
    }

    /**
     * Shows the dialog for adding a new custom symptom.
     */
    public void showAddCustomSymptomDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        // No setFromSettings call here, unlike the settings variants below, though the tag is the
        // same.
        AddCustomSymptomDialogFragment dialog = new AddCustomSymptomDialogFragment();
        dialog.show(transaction, "add_custom_symptom");
    }

    public void showAddCustomSymptomDialogFragmentFromSettings() {
        FragmentTransaction transaction = manager.beginTransaction();
        AddCustomSymptomDialogFragment dialog = new AddCustomSymptomDialogFragment();
        // A null symptom with the settings flag means a new symptom is being added.
        dialog.setFromSettings(true, null);
        dialog.show(transaction, "add_custom_symptom");
    }

    public void showEditCustomSymptomDialogFragment(CustomSymptom symptom) {
        FragmentTransaction transaction = manager.beginTransaction();
        AddCustomSymptomDialogFragment dialog = new AddCustomSymptomDialogFragment();
        // Passing an existing symptom turns the same dialog into an editor, under its own tag.
        dialog.setFromSettings(true, symptom);
        dialog.show(transaction, "edit_custom_symptom");
    }

    public void showAddMedicationDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        // Same pattern as the custom symptom dialogs: plain add, add from settings, and edit from
        // settings.
        AddMedicationDialogFragment dialog = new AddMedicationDialogFragment();
        dialog.show(transaction, "add_medication");
    }

    public void showAddMedicationDialogFragmentFromSettings() {
        FragmentTransaction transaction = manager.beginTransaction();
        AddMedicationDialogFragment dialog = new AddMedicationDialogFragment();
        // A null medication with the settings flag means a new medication is being added.
        dialog.setFromSettings(true, null);
        dialog.show(transaction, "add_medication");
    }

    public void showEditMedicationDialogFragmentFromSettings(Medication medication) {
        FragmentTransaction transaction = manager.beginTransaction();
        AddMedicationDialogFragment dialog = new AddMedicationDialogFragment();
        // Passing an existing medication switches the dialog to edit mode under the
        // edit_medication tag.
        dialog.setFromSettings(true, medication);
        dialog.show(transaction, "edit_medication");
    }

    public void showConfirmDeleteMedicationDialogFragment(final Medication medication) {
        FragmentTransaction transaction = manager.beginTransaction();
        ConfirmDeleteMedicationDialogFragment dialog = new ConfirmDeleteMedicationDialogFragment();
        // The medication goes through a setter on the dialog rather than Bundle arguments.
        dialog.setMedication(medication);
        dialog.show(transaction, "delete_medication");
    }

    public void showConfirmDeleteTrackingPointDialogFragment(CustomSymptom trackingPoint) {
        FragmentTransaction transaction = manager.beginTransaction();
        ConfirmDeleteTrackingPointDialogFragment dialog = new ConfirmDeleteTrackingPointDialogFragment();
        // The symptom to delete is handed over by setter, like the medication above.
        dialog.setTrackingPoint(trackingPoint);
        dialog.show(transaction, "delete_tracking_point");
    }

    public void showEditDoseDialogFragment(final Medication medication) {
        FragmentTransaction transaction = manager.beginTransaction();
        EditDoseDialogFragment dialog = new EditDoseDialogFragment();
        // The medication whose dose is edited is handed over by setter.
        dialog.setMedication(medication);
        dialog.show(transaction, "edit_dose");
    }

    public void showEmailReportDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        EmailReportDialogFragment dialog = new EmailReportDialogFragment();
        dialog.show(transaction, "email_report");
    }

    public void showPatronDialogFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        PatronDialogFragment dialog = new PatronDialogFragment();
        dialog.show(transaction, "patron");
    }

    public void showInformationDialogFragment(int screenId) {
        FragmentTransaction transaction = manager.beginTransaction();
        InformationDialogFragment dialog = new InformationDialogFragment();
        Bundle args = new Bundle();
        // The screen id travels as an int under screen_id.
        args.putInt("screen_id", screenId);
        dialog.setArguments(args);

        dialog.show(transaction, "information");
    }

    public void showOverviewGraphDialogFragment(Date currentDate) {
        FragmentTransaction transaction = manager.beginTransaction();
        OverviewGraphDialogFragment dialog = new OverviewGraphDialogFragment();
        Bundle args = new Bundle();
        // The date is sent as its time in milliseconds under currentMonthTime.
        args.putLong("currentMonthTime", currentDate.getTime());
        dialog.setArguments(args);
        dialog.show(transaction, "overview");
    }

    /**
     * True only for the key-down event of the D-pad centre or Enter key; the matching key-up
     * returns false, so one press counts once.
     */
    public static boolean isSubmit(int keyCode, KeyEvent event) {
        return (event.getAction() == KeyEvent.ACTION_DOWN &&
            (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            keyCode == KeyEvent.KEYCODE_ENTER));
    }

}
