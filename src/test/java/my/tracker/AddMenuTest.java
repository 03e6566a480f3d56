/*
 * Robolectric test of the main screen's add menu: it taps the toolbar's add button, picks a choice
 * in the list dialog and checks which dialog fragment opens, first as a non-patron and then as a
 * patron.
 */
package my.tracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class AddMenuTest {

    /** Taps the toolbar's add button, then the menu's choice at the position. */
    private static void choose(MainActivity activity, int position) {
        activity.findViewById(R.id.action_add).performClick();
        // The menu dialog fragment is attached only when queued main-thread work runs; without
        // idling, the lookup by tag finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_custom_dialog");
        ListView choices = ((AlertDialog) menu.getDialog()).getListView();
        // performItemClick calls the list's item listener as a tap would; the second idle lets the
        // chosen dialog attach.
        choices.performItemClick(choices.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theThreeChoicesOpenTheirDialogsAndOnlyPatronsAddSymptoms() {
        // Accepting the EULA first keeps the disclaimer from opening at start, so the latest
        // dialog later is the upgrade one.
        PreferencesUtil.acceptEula(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = activity.getSupportFragmentManager();

        choose(activity, 0);
        // Without patronage the first choice opens no symptom dialog; the upgrade dialog's message
        // names the custom-symptoms feature instead.
        assertNull(fm.findFragmentByTag("add_custom_symptom"));
        TextView upgrade = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(upgrade.getText().toString().contains(activity.getString(R.string.upgrade_feature_custom_symptoms)));

        PreferencesUtil.setPatronageActive(activity, true);
        // Positions 0, 1 and 2 map in order to these three tags; each dialog is dismissed before
        // the next choice is made.
        String[] dialogs = {"add_custom_symptom", "add_timestamped_note", "add_medication"};
        for (int i = 0; i < dialogs.length; i++) {
            choose(activity, i);
            DialogFragment opened = (DialogFragment) fm.findFragmentByTag(dialogs[i]);
            assertNotNull(dialogs[i], opened);
            assertTrue(opened.getDialog().isShowing());
            opened.dismiss();
        }
    }
}
