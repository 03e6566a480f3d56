package my.tracker.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

import my.tracker.MainActivity;
import my.tracker.R;
import my.tracker.export.FileHelper;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.TimestampedNote;
import my.tracker.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmailReportDialogFragmentTest {

    /** Opens the report menu from the options menu and picks the choice at the position. */
    private static MainActivity choose(int position) {
        PreferencesUtil.acceptEula(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_email_report);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("email_report");
        ListView choices = ((AlertDialog) menu.getDialog()).getListView();
        choices.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void lastThirtyDaysWritesThePdfAndSharesIt() throws Exception {
        Medication medication = new Medication();
        medication.name = "Lithium";
        medication.dose = 300;
        medication.units = "mg";
        medication.save();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            EntryV2 entry = EntryV2.getEntryForDateOrInsertNew(day.getTime());
            entry.dep = i + 1;
            entry.hrs = 7.0 + i;
            entry.note = "Day note " + i;
            entry.save();
            EntryMedication took = new EntryMedication();
            took.entry = entry.getId();
            took.medication = medication.getId();
            took.took = 1;
            took.save();
            TimestampedNote note = new TimestampedNote();
            note.entry = entry.getId();
            note.note = "Walked " + i;
            note.setDate(day.getTime());
            note.save();
            day.add(Calendar.DATE, -2);
        }

        MainActivity activity = choose(0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File pdf = new File(new FileHelper(activity).getOutputFilePath(uri.getLastPathSegment(), null));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertTrue(document.getNumberOfPages() >= 1);
        }
    }

    @Test
    public void aMonthBeyondTheFreeRangeAsksANonPatronToUpgrade() {
        MainActivity activity = choose(10);

        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(activity.getString(R.string.upgrade_feature_email_report)));
    }
}
