/*
 * Drives the weight dialog through the main screen under Robolectric. The test stores two
 * preferences, starts MainActivity, finds the weight fragment and opens its number dialog. It then
 * checks that one value is refused with a toast while the dialog stays open, and that another
 * closes the dialog and appears on the fragment.
 */
package my.tracker.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SetNumberDialogFragmentTest {

    /**
     * Searches depth first, descending into each fragment's child manager, because the weight
     * fragment may be nested. A fragment with the tag but no view is not returned, though its
     * children are still searched. Returns null when nothing matches.
     */
    private static Fragment findByTag(FragmentManager fm, String tag) {
        for (Fragment f : fm.getFragments()) {
            if (tag.equals(f.getTag()) && f.getView() != null) {
                return f;
            }
            Fragment inner = findByTag(f.getChildFragmentManager(), tag);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void weightDialogRefusesAValueOutOfRange() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both values are in place before MainActivity is built
        // and reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PreferencesUtil.EULA_ACCEPTED, true)
                .putBoolean("SHOW_WEIGHT", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the fragment transactions posted during setup, so the search below sees the
        // attached fragments.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment weight = findByTag(activity.getSupportFragmentManager(), "tag_weight_fragment");
        weight.getView().findViewById(R.id.set_number).performClick();
        // Showing the dialog is a posted transaction, so the looper must run before the lookup by
        // the "set_number" tag.
        shadowOf(Looper.getMainLooper()).idle();
        SetNumberDialogFragment dialogFragment = (SetNumberDialogFragment)
                weight.getChildFragmentManager().findFragmentByTag("set_number");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        EditText number = dialog.findViewById(R.id.number);

        // 2000 is refused: the dialog stays open and the latest toast carries the invalid_weight
        // string.
        number.setText("2000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.invalid_weight), ShadowToast.getTextOfLatestToast());

        // 72.5 is accepted, which closes the dialog, and the fragment then shows the value exactly
        // as typed.
        number.setText("72.5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("72.5", ((TextView) weight.getView().findViewById(R.id.number_val)).getText().toString());
    }
}
