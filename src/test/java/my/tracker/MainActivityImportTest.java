/*
 * Robolectric tests of importing an export archive when MainActivity is started with a view or
 * send intent. Each test sets up rows in the Sugar tables, starts the activity and compares a text
 * dump of all five tables, plus the latest toast, with what it expects. The first test makes a
 * real export, empties the tables and checks that opening the file restores identical rows. The
 * others feed a partial, broken or unreadable archive and check that the tables stay as they were
 * and which message is shown.
 */
package my.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import my.tracker.export.ExcelHelper;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.SymptomType;

@RunWith(RobolectricTestRunner.class)
public class MainActivityImportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void start(Intent intent) {
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Hours are fixed at 7.5, so entries differ only in date, dep value and note.
     */
    private static EntryV2 entry(String date, int dep, String note) {
        EntryV2 entry = new EntryV2();
        entry.date = date;
        entry.dep = dep;
        entry.hrs = 7.5;
        entry.note = note;
        entry.save();
        return entry;
    }

    /**
     * Tables are dumped in a fixed order, each row through toArray, so two dumps are equal only if
     * every table holds the same rows, ids included, in listAll's order.
     */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (EntryV2 r : EntryV2.listAll(EntryV2.class)) rows.add(Arrays.toString(r.toArray()));
        for (Medication r : Medication.listAll(Medication.class)) rows.add(Arrays.toString(r.toArray()));
        for (EntryMedication r : EntryMedication.listAll(EntryMedication.class)) rows.add(Arrays.toString(r.toArray()));
        for (CustomSymptom r : CustomSymptom.listAll(CustomSymptom.class)) rows.add(Arrays.toString(r.toArray()));
        for (EntryCustomSymptom r : EntryCustomSymptom.listAll(EntryCustomSymptom.class)) rows.add(Arrays.toString(r.toArray()));
        return rows;
    }

    @Test
    public void openedExportBringsTheSameRowsBack() throws Throwable {
        entry("2024-03-01", 1, "first");
        entry("2024-03-02", 0, "to be deleted").delete(); // the ids that come back keep this gap
        // today's entry, so that the journal opening after the import finds it and adds nothing
        EntryV2 day = entry(EntryV2.dbDateFormat.format(new Date()), 3, "quoted \"word\", and\na second line");
        Medication medication = new Medication();
        medication.name = "Lithium";
        medication.dose = 300;
        medication.units = "mg";
        // A fixed time keeps the medication row independent of when the test runs.
        medication.editable_until = new Date(1700000000000L);
        medication.save();
        EntryMedication taken = new EntryMedication();
        taken.entry = day.getId();
        taken.medication = medication.getId();
        taken.took = 2;
        taken.dosetook = 450;
        taken.unitstook = "mg";
        taken.doseprescribed = 300;
        taken.unitsprescribed = "mg";
        taken.save();
        CustomSymptom symptom = new CustomSymptom();
        symptom.name = "Headache";
        symptom.setType(SymptomType.NUMBER);
        symptom.save();
        EntryCustomSymptom value = new EntryCustomSymptom();
        value.entry = day.getId();
        value.symptom = symptom.getId();
        value.value = 4.0;
        value.save();
        // The dump is taken right after the export, so it matches exactly what went into the file.
        File export = new ExcelHelper(context).exportToExcelForDropbox();
        List<String> exported = rows();
        // All five tables are emptied, so any row present after the start can only have come from
        // the import.
        for (Class<?> table : new Class<?>[]{EntryV2.class, Medication.class, EntryMedication.class, CustomSymptom.class, EntryCustomSymptom.class}) {
            SugarRecord.deleteAll(table);
        }

        // A view intent with the file's URI and the export MIME type opens the archive; start
        // idles the looper so the import has finished before the checks.
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(export), "application/emoods"));

        assertEquals(exported, rows());
        // Six rows come in: two entries, one medication, one entry medication, one custom symptom
        // and one value.
        assertEquals(context.getString(R.string.e_import_done, 6), ShadowToast.getTextOfLatestToast());
    }

    /** Shares an archive of the named files, each followed by its text, to the app. */
    private void share(String... namesAndTexts) throws Exception {
        // Builds the zip in memory, one entry per name and text pair, names at even indexes, and
        // registers it under a content URI so the activity reads it through the content resolver.
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes());
            }
        }
        Uri shared = Uri.parse("content://mail.attachments/export.emoods");
        shadowOf(context.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(archive.toByteArray()));
        start(new Intent(Intent.ACTION_SEND).setType("application/emoods").putExtra(Intent.EXTRA_STREAM, shared));
    }

    /**
     * A header line and two entry rows, ids 9 and 10, each with twelve quoted fields.
     */
    private static final String TWO_ENTRIES = "\"ID\"\n\"9\",\"2024-03-05\",\"0\",\"0\",\"0\",\"0\",\"\",\"0\",\"\",\"0\",\"0\",\"\"\n"
            + "\"10\",\"2024-03-06\",\"0\",\"0\",\"0\",\"0\",\"\",\"0\",\"\",\"0\",\"0\",\"\"\n";

    @Test
    public void sharedFileWithABrokenRowOrAMissingTableLeavesTheDataUnchanged() throws Exception {
        entry(EntryV2.dbDateFormat.format(new Date()), 1, "kept");
        Medication medication = new Medication();
        medication.name = "Kept";
        medication.editable_until = new Date();
        medication.save();
        // Taking the before dump only after this start keeps rows the journal adds on opening from
        // being mistaken for import changes.
        start(null); // the journal records today's medication
        List<String> before = rows();

        share(Medication.CSV_FILENAME, "\"ID\"\n\"7\",\"New\",\"1.0\",\"mg\",\"0\",\"true\",\"0\",\"0\",\"2024-03-01T00:00:00+0000\"\n",
                EntryV2.CSV_FILENAME, TWO_ENTRIES + "\"11\",\"2024-03-07\"\n");
        assertEquals(before, rows());
        assertEquals(context.getString(R.string.e_import_bad_row, EntryV2.CSV_FILENAME, 4), ShadowToast.getTextOfLatestToast());

        // An archive holding only the entries file is refused as not an export, again without
        // changing any row.
        share(EntryV2.CSV_FILENAME, TWO_ENTRIES);
        assertEquals(before, rows());
        assertEquals(context.getString(R.string.e_import_not_an_export), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileWithoutRowsOrMissingSaysWhyNothingCameIn() {
        Uri notAnArchive = Uri.parse("content://mail.attachments/notes.emoods");
        // Plain text is no zip archive, so no rows are found and the no-rows message is shown.
        shadowOf(context.getContentResolver()).registerInputStream(notAnArchive, new ByteArrayInputStream("just text".getBytes()));
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(notAnArchive, "application/emoods"));
        assertEquals(context.getString(R.string.e_import_no_rows), ShadowToast.getTextOfLatestToast());

        // The URI points to a file that was never created, so opening it fails and the general
        // failure message is shown.
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(context.getFilesDir(), "gone.emoods")), "application/emoods"));
        assertEquals(context.getString(R.string.e_import_fail), ShadowToast.getTextOfLatestToast());
    }
}
