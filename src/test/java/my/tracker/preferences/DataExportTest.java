/*
 * Taps the data export row in settings, opens the written archive to check the names and order of
 * its entries, and inspects the share intent it starts.
 */
package my.tracker.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import my.tracker.R;
import my.tracker.export.ExcelHelper;

@RunWith(RobolectricTestRunner.class)
public class DataExportTest {

    @Test
    public void theExportRowWritesTheNineTablesIntoOneFileAndSharesIt() throws Exception {
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment rows = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        ListView list = rows.getView().findViewById(android.R.id.list);
        // Rows are matched by identity with the export preference, and the position doubles as the
        // item id in the click. The loop runs to the end even after a match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == rows.findPreference("PREFERENCE_DATA_EXPORT")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }

        List<String> files = new ArrayList<>();
        // ExcelHelper gives the path of the archive that the tap wrote, so the test reads the same
        // file.
        String export = new ExcelHelper(settings).getOutputFilePath(ExcelHelper.EXPORT_FILENAME, null);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(export))) {
            // Entry names are collected in archive order, and the assertion below fixes both the
            // set of nine CSV names and their order.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                files.add(entry.getName());
            }
        }
        assertEquals(Arrays.asList("medication.csv", "entry.csv", "custom_symptom.csv", "entry_custom_symptom.csv",
                "entry_medication.csv", "medication_change.csv", "timestamped_note.csv", "samsung_health.csv",
                "safety_plan.csv"), files);

        // The export is shared through a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The attached stream is a content URI from the app's file provider authority, and its
        // last segment is the export file name.
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("my.tracker.my.tracker.genericfileprovider", file.getAuthority());
        assertEquals(ExcelHelper.EXPORT_FILENAME, file.getLastPathSegment());
    }
}
