/*
 * Adds, edits and deletes one medication through the medications screen's dialogs. After each
 * change the screen starts itself again, and the test follows to the new instance. The edit is
 * also checked across a recreation of the screen, and the stored Medication records are checked
 * after each step.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import my.tracker.R;
import my.tracker.models.Medication;

@RunWith(RobolectricTestRunner.class)
public class MedicationsPreferenceActivityTest {

    /**
     * Idles the looper so the dialog fragment's show transaction commits, then returns the
     * AlertDialog it holds.
     */
    private static AlertDialog dialog(MedicationsPreferenceActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Holds the controller of the newest screen from reopened, so that screen can be recreated. It
     * is null until the first reopened call.
     */
    private ActivityController<MedicationsPreferenceActivity> controller;

    /** The dialogs start the screen again when they are done; this opens that new screen. */
    private MedicationsPreferenceActivity reopened(MedicationsPreferenceActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicationsPreferenceActivity.class.getName(), intent.getComponent().getClassName());
        // Replaces the controller, so a later recreate acts on this instance and not an earlier
        // one.
        controller = Robolectric.buildActivity(MedicationsPreferenceActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Builds a new view for the row at the position from the list's adapter; the clicks below go
     * to its buttons.
     */
    private static View row(MedicationsPreferenceActivity activity, int position) {
        ListView list = activity.findViewById(R.id.preference_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addsEditsAndDeletesAMedication() {
        MedicationsPreferenceActivity activity = Robolectric.buildActivity(MedicationsPreferenceActivity.class).setup().get();
        // With no medications stored, the empty-list view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_preference_list).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_add_preference_item);
        // The toolbar menu item opens the dialog tagged "add_medication".
        AlertDialog add = dialog(activity, "add_medication");
        ((EditText) add.findViewById(R.id.add_medication_name)).setText("Lithium");
        ((EditText) add.findViewById(R.id.add_medication_dosage)).setText("300");
        ((EditText) add.findViewById(R.id.add_medication_units)).setText("mg");
        // Saving adds the medication and restarts the screen, which reopened then follows.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity = reopened(activity);
        assertEquals(1, ((ListView) activity.findViewById(R.id.preference_list_view)).getCount());
        assertTrue(((TextView) row(activity, 0).findViewById(R.id.preference_item_name)).getText().toString()
                .contains("Lithium"));

        row(activity, 0).findViewById(R.id.edit_preference_item).performClick();
        // It stays an edit when the screen is recreated, as on turning the device.
        activity = controller.recreate().get();
        AlertDialog edit = dialog(activity, "edit_medication");
        EditText dose = edit.findViewById(R.id.add_medication_dosage);
        // The dose is held as a number, so 300 comes back formatted as "300.0".
        assertEquals("300.0", dose.getText().toString());
        dose.setText("450");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<Medication> medications = Medication.getAvailableMedications();
        assertEquals(1, medications.size());
        // One medication with the new dose of 450 means the edit updated the record in place.
        assertEquals(450d, medications.get(0).dose, 0d);
        activity = reopened(activity);

        row(activity, 0).findViewById(R.id.delete_preference_item).performClick();
        // The delete needs confirmation through its own dialog, and idling afterwards lets the
        // posted removal finish.
        dialog(activity, "delete_medication").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getAllMedications, not just the available ones, must be empty, so the record is removed
        // rather than hidden.
        assertTrue(Medication.getAllMedications().isEmpty());
        activity = reopened(activity);
        assertEquals(0, ((ListView) activity.findViewById(R.id.preference_list_view)).getCount());
    }
}
