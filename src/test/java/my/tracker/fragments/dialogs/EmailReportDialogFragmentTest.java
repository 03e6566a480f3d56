/*
 * Exercises the report menu of the options menu. choose accepts the disclaimer, starts
 * MainActivity, opens the "email_report" dialog and picks a list position. The first test stores
 * three days of entries, shares the PDF for position 0, reads the graph image on its second page
 * with PDFBox and checks pixels at known points. It then blocks the file path and expects an error
 * dialog instead of a share. The second test expects position 10 to show a non-patron the upgrade
 * prompt and start nothing. Native graphics mode makes the rendered graph real pixels.
 */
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
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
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
        // clickMenuItem runs the options-menu handler as if the item were tapped, and idle lets it
        // show the dialog.
        shadowOf(activity).clickMenuItem(R.id.action_email_report);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("email_report");
        ListView choices = ((AlertDialog) menu.getDialog()).getListView();
        // A null view suffices because the choice is read from the position.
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
        // Day shifts by 1, then 2, so entries fall on today, yesterday and three days back, with
        // dep 1, 2, 3 and sleep 6, 7 and 8 h.
        for (int i = 0; i < 3; i++) {
            EntryV2 entry = EntryV2.getEntryForDateOrInsertNew(day.getTime());
            // Each day also gets one taken dose of the medication and one timestamped note, so the
            // report has every kind of row.
            entry.dep = i + 1;
            entry.hrs = 6.0 + i;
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
            // No entry the day before yesterday.
            day.add(Calendar.DATE, i == 1 ? -2 : -1);
        }

        MainActivity activity = choose(0);

        // Sharing goes through a chooser, and the real send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI's last segment is the file name, which FileHelper maps back to the path
        // on disk.
        File pdf = new File(new FileHelper(activity).getOutputFilePath(uri.getLastPathSegment(), null));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // Page index 1 is the second page, where the graph is expected as the page's first
            // image.
            PDResources page2 = document.getPage(1).getResources();
            COSName name = page2.getXObjectNames().iterator().next();
            BufferedImage graph = ((PDImageXObject) page2.getXObject(name)).getImage();
            // Sleep 8, 7 and 6 h in the day columns 28, 30 and 31 of 31 (centres x 711, 753, 774;
            // y 241 - 7 a hour), joined in date order: each column has only its own day's point,
            // and the empty column and the one before them none.
            int[] columns = {690, 711, 732, 753, 774};
            // Expected y per column, with -1 meaning no point: 8 h at x 711 gives 241 - 56 = 185,
            // 7 h at 753 gives 192, 6 h at 774 gives 199.
            int[] heights = {-1, 185, -1, 192, 199};
            // Each column is checked at all three heights, so a point present where it shouldn't
            // be fails as surely as a missing one.
            for (int c = 0; c < columns.length; c++) {
                for (int y : new int[] {185, 192, 199}) {
                    // The alpha byte is masked off before the RGB is compared with the plotted
                    // colour.
                    assertEquals(columns[c] + "," + y, heights[c] == y,
                            (graph.getRGB(columns[c], y) & 0xFFFFFF) == 0x545454);
                }
            }
        }

        // A report that can't be written is told as a failure.
        assertTrue(pdf.delete() && pdf.mkdir());
        // With a directory standing at the file's path, the next report can't be written there.
        activity = choose(0);
        // No share may start, and the failure message must be shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.e_send_fail), message.getText().toString());
    }

    @Test
    public void aMonthBeyondTheFreeRangeAsksANonPatronToUpgrade() {
        // Position 10 of the report menu, with no patronage set.
        MainActivity activity = choose(10);

        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // contains is used because the upgrade message wraps the feature's name in longer text.
        assertTrue(message.getText().toString().contains(activity.getString(R.string.upgrade_feature_email_report)));
    }
}
