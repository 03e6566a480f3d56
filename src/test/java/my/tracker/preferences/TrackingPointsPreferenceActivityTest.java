/*
 * Drives the tracking-points settings screen under Robolectric. One test renames and then deletes
 * a custom symptom through its list row and dialogs. The other checks that pressing add without
 * patron status opens the patron prompt instead of the add dialog. Dialog fragments are found by
 * tag after the main looper has run, and the first row is built straight from the list's adapter.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.SymptomType;

@RunWith(RobolectricTestRunner.class)
public class TrackingPointsPreferenceActivityTest {

    /**
     * Idles first, because showing a DialogFragment commits a transaction that only runs on the
     * looper. The casts require that a fragment exists under the tag and that it holds an androidx
     * AlertDialog.
     */
    private static AlertDialog dialog(TrackingPointsPreferenceActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Asks the adapter for a new view of position 0, with no view to recycle, on every call, so
     * clicks go to a freshly built row; the list must hold at least one item.
     */
    private static View row(TrackingPointsPreferenceActivity activity) {
        ListView list = activity.findViewById(R.id.preference_list_view);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void renamesAndDeletesACustomSymptom() {
        // Saved before the screen is built, so it is in the list the screen loads, and the test
        // takes it to be the first row.
        CustomSymptom symptom = new CustomSymptom();
        symptom.name = "Headache";
        symptom.setType(SymptomType.NUMBER);
        symptom.save();
        ActivityController<TrackingPointsPreferenceActivity> controller =
                Robolectric.buildActivity(TrackingPointsPreferenceActivity.class).setup();
        TrackingPointsPreferenceActivity activity = controller.get();
        assertEquals("Headache", ((TextView) row(activity).findViewById(R.id.preference_item_name)).getText().toString());

        row(activity).findViewById(R.id.edit_preference_item).performClick();
        // It stays an edit when the screen is recreated, as on turning the device.
        activity = controller.recreate().get();
        // recreate() gives a new activity object, so the dialog is looked up in that one, not in
        // the old one.
        AlertDialog edit = dialog(activity, "edit_custom_symptom");
        ((EditText) edit.findViewById(R.id.add_symptom_name)).setText("Migraine");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Read back by the original id, so the name changed on the same record.
        assertEquals("Migraine", CustomSymptom.findById(CustomSymptom.class, symptom.getId()).name);
        // Saving starts the screen again with an intent instead of refreshing the list in place.
        // The test captures that intent and builds a new activity from it to see the new name.
        Intent refresh = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(TrackingPointsPreferenceActivity.class, refresh).setup().get();
        assertEquals("Migraine", ((TextView) row(activity).findViewById(R.id.preference_item_name)).getText().toString());

        row(activity).findViewById(R.id.delete_preference_item).performClick();
        // Deleting asks first, through a dialog tagged delete_tracking_point; the positive button
        // confirms it.
        dialog(activity, "delete_tracking_point").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that anything the delete posted to the main looper has run before the store is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Empty means the one symptom was removed and that the rename did not leave a second
        // record.
        assertTrue(CustomSymptom.getAllCustomSymptoms().isEmpty());
    }

    @Test
    public void onlyPatronsMayAddOne() {
        TrackingPointsPreferenceActivity activity =
                Robolectric.buildActivity(TrackingPointsPreferenceActivity.class).setup().get();
        // clickMenuItem sends the menu item with that id to the activity. This test sets no patron
        // state, so the user is not a patron.
        shadowOf(activity).clickMenuItem(R.id.action_add_preference_item);
        shadowOf(Looper.getMainLooper()).idle();
        // The add dialog must be absent and the patron prompt present in its place.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("add_custom_symptom"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("data_become_patron"));
    }
}
