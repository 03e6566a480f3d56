/*
 * Packs every tracked table into one zip archive of CSV files, and restores the tables from such
 * an archive. An export loads each model with find, writes one CSV per table to paths from
 * getOutputFilePath, and then zipFiles packs them under EXPORT_FILENAME. The Dropbox path then
 * deletes the CSVs and returns the archive, while the share path offers the archive through a
 * chooser Intent. An import runs the other way: unzipFile extracts into an import subdirectory,
 * addRow parses each row into an ImportDto, and the tables are replaced in one transaction only
 * after every check passes.
 */
package my.tracker.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.orm.SugarRecord;
import com.orm.SugarTransactionHelper;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import my.tracker.R;
import my.tracker.models.CustomSymptom;
import my.tracker.models.EntryCustomSymptom;
import my.tracker.models.EntryMedication;
import my.tracker.models.EntryV2;
import my.tracker.models.Medication;
import my.tracker.models.MedicationChange;
import my.tracker.models.SafetyPlan;
import my.tracker.models.SamsungHealth;
import my.tracker.models.TimestampedNote;

/**
 * The Context passed up to FileHelper must not be null, because getOutputFilePath dereferences it
 * on every path lookup.
 */
public class ExcelHelper extends FileHelper {
    public static String EXPORT_FILENAME = "export.emoods";
    /**
     * The trailing slash does no harm: java.io.File drops it when it normalizes the path, so
     * getOutputFilePath(name, DROPBOX_EXPORT_DIR) gives <base>/temp/<name>.
     */
    public static final String DROPBOX_EXPORT_DIR = "temp/";
    /**
     * Held here because FileHelper's copy is private; used for string resources, the FileProvider
     * and startActivity.
     */
    private Context context;

    /**
     * Extends Throwable rather than Exception, so the catch (Exception) in exportTo does not catch
     * it, and it reaches the caller unchanged.
     */
    public static class ExportFailedException extends Throwable {
    }

    /**
     * Thrown by exportTo for any Exception while zipping; the cause is only printed, not attached.
     */
    public static class ZipFailedException extends Throwable {
    }

    /**
     * Its message, ready to show, says why nothing was imported.
     */
    public static class ImportFailedException extends Throwable {
        public ImportFailedException(String message) {
            super(message);
        }
    }

    /**
     * The files that exportEachTableToAFile writes, each of which an import needs.
     */
    private static final List<String> EXPORTED_FILES = Arrays.asList(Medication.CSV_FILENAME,
            EntryV2.CSV_FILENAME, CustomSymptom.CSV_FILENAME, EntryCustomSymptom.CSV_FILENAME,
            EntryMedication.CSV_FILENAME, MedicationChange.CSV_FILENAME, TimestampedNote.CSV_FILENAME,
            SamsungHealth.CSV_FILENAME, SafetyPlan.CSV_FILENAME);

    public ExcelHelper(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The steps run in this order because the CSVs must exist before zipping, and they are deleted
     * only after the archive is complete. Everything lives in <base>/temp/, so the returned File
     * is <base>/temp/export.emoods. An exception at any step skips the deletion and leaves the
     * files already written on disk.
     */
    public File exportToExcelForDropbox() throws ExportFailedException, ZipFailedException, IOException {
        String outputFilePath = getOutputFilePath(EXPORT_FILENAME, DROPBOX_EXPORT_DIR);
        String[] exportedFiles = exportEachTableToAFile(DROPBOX_EXPORT_DIR);
        exportTo(outputFilePath, exportedFiles);
        deleteFiles(exportedFiles);
        return new File(outputFilePath);
    }

    /**
     * Paths that no longer exist are passed over rather than treated as errors.
     */
    private void deleteFiles(String[] files) {
        for (String filepath : files) {
            File file = new File(filepath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Same steps as the Dropbox export, but the files go in the base directory with no subfolder,
     * and the method ends in a share chooser instead of returning a File. The per-table CSVs are
     * not deleted here.
     */
    public void exportToExcelAndShare() throws ExportFailedException, ZipFailedException, IOException {
        String outputFilePath = getOutputFilePath(EXPORT_FILENAME, null);
        String[] exportedFiles = exportEachTableToAFile(null);
        exportTo(outputFilePath, exportedFiles);
        shareViaEmail(outputFilePath);
    }

    /**
     * There are two failure paths. A null path raises ExportFailedException before anything is
     * written, and since that type is a Throwable it passes the catch untouched. An IOException or
     * any other Exception from zipFiles becomes ZipFailedException after its stack trace is
     * printed.
     */
    private void exportTo(String outputFilePath, String[] files) throws ExportFailedException, ZipFailedException {
        try {
            for (String row : files) {
                if (null == row || null == outputFilePath) {
                    throw new ExportFailedException();
                }
            }
            zipFiles(files, outputFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ZipFailedException();
        }
    }

    /**
     * Writes the nine tables in a fixed order and returns their paths in that same order, matching
     * EXPORTED_FILES. The import matches files by each model's CSV_FILENAME, so every literal name
     * here has to equal that constant, or later imports fail the containsAll check. With
     * subDirectory null the files land directly in the base directory.
     */
    private String[] exportEachTableToAFile(String subDirectory) throws IOException {
        String outputFilePath = getOutputFilePath("medication.csv", subDirectory);
        String medications = exportMedications(outputFilePath);

        outputFilePath = getOutputFilePath("entry.csv", subDirectory);
        String entries = exportEntries(outputFilePath);

        outputFilePath = getOutputFilePath("custom_symptom.csv", subDirectory);
        String customSymptoms = exportCustomSymptoms(outputFilePath);

        outputFilePath = getOutputFilePath("entry_custom_symptom.csv", subDirectory);
        String entryCustomSymptoms = exportEntryCustomSymptoms(outputFilePath);

        outputFilePath = getOutputFilePath("entry_medication.csv", subDirectory);
        String entryMedications = exportEntryMedications(outputFilePath);

        outputFilePath = getOutputFilePath("medication_change.csv", subDirectory);
        String medicationChanges = exportMedicationChanges(outputFilePath);

        outputFilePath = getOutputFilePath("timestamped_note.csv", subDirectory);
        String timeStampedNotes = exportTimestampedNotes(outputFilePath);

        outputFilePath = getOutputFilePath("samsung_health.csv", subDirectory);
        String samsungHealth = exportSamsungHealthData(outputFilePath);

        outputFilePath = getOutputFilePath("safety_plan.csv", subDirectory);
        String safetyPlan = exportSafetyPlanData(outputFilePath);
        return new String[]{medications, entries, customSymptoms, entryCustomSymptoms, entryMedications,
                medicationChanges, timeStampedNotes, samsungHealth, safetyPlan};
    }

    /**
     * The authority is the package name plus a fixed suffix. FileProvider.getUriForFile throws
     * IllegalArgumentException unless a provider with that authority is declared and its paths
     * cover the file. The read-grant flag lets the chosen app open the content URI.
     */
    private void shareViaEmail(String outputFilePath) {
        final File output = new File(outputFilePath);
        Intent privateEmailIntent = new Intent(Intent.ACTION_SEND);
        privateEmailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.e_export));
        privateEmailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.e_email_body));
        privateEmailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final Uri uri = FileProvider.getUriForFile(this.context, context.getApplicationContext().getPackageName() + ".my.tracker.genericfileprovider",
                output);
        privateEmailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        privateEmailIntent.setDataAndType(uri, "application/emoods");
        context.startActivity(Intent.createChooser(privateEmailIntent, context.getString(R.string.e_send_mail)));
    }

    /**
     * Every export method below follows this pattern. find with a null where-clause and null
     * arguments loads all rows, the heading row is written first, and then one row per record from
     * toArray. An empty table still yields a file holding just the heading, which the import drops
     * with skip(1).
     */
    private String exportEntries(String outputFilePath) throws IOException {
        List<EntryV2> entries = EntryV2.find(EntryV2.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(EntryV2.CSV_HEADING);
        for (EntryV2 e : entries) {
            writer.writeNext(e.toArray());
        }
        // Closing flushes the buffered rows to disk, and the path is returned only after that, so
        // zipFiles reads complete files.
        writer.close();
        return outputFilePath;
    }

    /**
     * Same steps as exportEntries. This table is written first by exportEachTableToAFile and is
     * also replaced first on import.
     */
    private String exportMedications(String outputFilePath) throws IOException {
        List<Medication> medications = Medication.find(Medication.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(Medication.CSV_HEADING);
        for (Medication m : medications) {
            writer.writeNext(m.toArray());
        }
        writer.close();
        return outputFilePath;
    }

    private String exportCustomSymptoms(String outputFilePath) throws IOException {
        List<CustomSymptom> customSymptoms = CustomSymptom.find(CustomSymptom.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(CustomSymptom.CSV_HEADING);
        for (CustomSymptom m : customSymptoms) {
            writer.writeNext(m.toArray());
        }
        writer.close();
        return outputFilePath;
    }

    /**
     * Rows here link entries to custom symptoms, so they are exported together with both tables
     * they refer to.
     */
    private String exportEntryCustomSymptoms(String outputFilePath) throws IOException {
        List<EntryCustomSymptom> entryCustomSymptoms = EntryCustomSymptom.find(EntryCustomSymptom.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(EntryCustomSymptom.CSV_HEADING);
        for (EntryCustomSymptom m : entryCustomSymptoms) {
            writer.writeNext(m.toArray());
        }
        writer.close();
        return outputFilePath;
    }

    private String exportEntryMedications(String outputFilePath) throws IOException {
        List<EntryMedication> entryMedications = EntryMedication.find(EntryMedication.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(EntryMedication.CSV_HEADING);
        for (EntryMedication m : entryMedications) {
            writer.writeNext(m.toArray());
        }
        writer.close();
        return outputFilePath;
    }

    /**
     * Same heading-then-rows layout as exportEntries, using the MedicationChange heading.
     */
    private String exportMedicationChanges(String outputFilePath) throws IOException {
        List<MedicationChange> medicationChanges = MedicationChange.find(MedicationChange.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(MedicationChange.CSV_HEADING);
        for (MedicationChange m : medicationChanges) {
            writer.writeNext(m.toArray());
        }
        writer.close();
        return outputFilePath;
    }

    private String exportTimestampedNotes(String outputFilePath) throws IOException {
        List<TimestampedNote> timestampedNotes = TimestampedNote.find(TimestampedNote.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(TimestampedNote.CSV_HEADING);
        for (TimestampedNote t : timestampedNotes) {
            writer.writeNext(t.toArray());
        }
        writer.close();
        return outputFilePath;
    }

    private String exportSamsungHealthData(String outputFilePath) throws IOException {
        List<SamsungHealth> samsungHealths = SamsungHealth.find(SamsungHealth.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(SamsungHealth.CSV_HEADING);
        for (SamsungHealth s : samsungHealths) {
            writer.writeNext(s.toArray());
        }
        writer.close();
        return outputFilePath;
    }

    /**
     * Same pattern as the others; this is the last file in the returned array and in
     * EXPORTED_FILES.
     */
    private String exportSafetyPlanData(String outputFilePath) throws IOException {
        List<SafetyPlan> safetyPlans = SafetyPlan.find(SafetyPlan.class, null, null);
        CSVWriter writer = new CSVWriter(new FileWriter(outputFilePath));
        writer.writeNext(SafetyPlan.CSV_HEADING);
        for (SafetyPlan sp : safetyPlans) {
            writer.writeNext(sp.toArray());
        }
        writer.close();
        return outputFilePath;
    }

    /**
     * The way back from an exported archive: unzips it, reads each known CSV file after its heading
     * row, and once every file is read, gave rows and the archive holds every file that the
     * export writes, replaces the tables' contents with them, keeping the ids. A row that can't be
     * read, or a missing file, stops the import before anything is written.
     */
    public ImportDto importFromExcel(InputStream source) throws ImportFailedException, IOException {
        ImportDto importDto = new ImportDto();
        // The names come back as base names in archive order, and each is resolved below to the
        // same <base>/import/ path that unzipFile wrote.
        String[] filenames = unzipFile(source);
        for (String filename : filenames) {
            // Opened outside the try, so a file that can't be opened surfaces as a plain
            // IOException rather than as ImportFailedException.
            CSVReader reader = new CSVReader(new FileReader(getOutputFilePath(filename, "import")));
            // Drops the heading row that every export method writes first.
            reader.skip(1);
            String[] row;
            try {
                while ((row = reader.readNext()) != null) {
                    addRow(importDto, filename, row);
                }
            } catch (Exception e) {
                throw new ImportFailedException(context.getString(R.string.e_import_bad_row, filename, reader.getLinesRead()));
            } finally {
                reader.close();
            }
        }
        // Checked before the file-list check. Example: a zip holding only notes.txt matches no
        // case in addRow, adds no rows, and fails here with the no-rows message.
        if (importDto.totalRows() == 0) {
            throw new ImportFailedException(context.getString(R.string.e_import_no_rows));
        }
        // Extra files are allowed; only the presence of all nine names matters. Example: an
        // archive with rows in entries but lacking SafetyPlan.CSV_FILENAME still fails here, after
        // every file has been read.
        if (!Arrays.asList(filenames).containsAll(EXPORTED_FILES)) {
            throw new ImportFailedException(context.getString(R.string.e_import_not_an_export));
        }
        // All nine replacements run inside one Sugar transaction, in the same order as
        // EXPORTED_FILES.
        SugarTransactionHelper.doInTransaction(() -> {
            replaceTable(Medication.class, importDto.getMedications());
            replaceTable(EntryV2.class, importDto.getEntries());
            replaceTable(CustomSymptom.class, importDto.getCustomSymptoms());
            replaceTable(EntryCustomSymptom.class, importDto.getEntryCustomSymptoms());
            replaceTable(EntryMedication.class, importDto.getEntryMedications());
            replaceTable(MedicationChange.class, importDto.getMedicationChanges());
            replaceTable(TimestampedNote.class, importDto.getTimestampedNotes());
            replaceTable(SamsungHealth.class, importDto.getSamsungHealthData());
            replaceTable(SafetyPlan.class, importDto.getSafetyPlans());
        });
        // The lists in the returned DTO are the same ones that were just saved.
        return importDto;
    }

    /**
     * A file with another name is skipped; a row that fromArray reads as null throws.
     */
    private void addRow(ImportDto importDto, String filename, String[] row) throws Exception {
        // Matching is on the exact base name, so a different case or extension falls through every
        // case.
        switch (filename) {
            case Medication.CSV_FILENAME:
                importDto.addMedication(Objects.requireNonNull(Medication.fromArray(row)));
                break;
            case EntryV2.CSV_FILENAME:
                importDto.addEntry(Objects.requireNonNull(EntryV2.fromArray(row)));
                break;
            case CustomSymptom.CSV_FILENAME:
                importDto.addCustomSymptom(Objects.requireNonNull(CustomSymptom.fromArray(row)));
                break;
            case EntryCustomSymptom.CSV_FILENAME:
                importDto.addEntryCustomSymptom(Objects.requireNonNull(EntryCustomSymptom.fromArray(row)));
                break;
            case EntryMedication.CSV_FILENAME:
                importDto.addEntryMedication(Objects.requireNonNull(EntryMedication.fromArray(row)));
                break;
            case MedicationChange.CSV_FILENAME:
                importDto.addMedicationChange(Objects.requireNonNull(MedicationChange.fromArray(row)));
                break;
            case TimestampedNote.CSV_FILENAME:
                importDto.addTimestampedNote(Objects.requireNonNull(TimestampedNote.fromArray(row)));
                break;
            case SamsungHealth.CSV_FILENAME:
                importDto.addSamsungHealthData(Objects.requireNonNull(SamsungHealth.fromArray(row)));
                break;
            case SafetyPlan.CSV_FILENAME:
                importDto.addSafetyPlan(Objects.requireNonNull(SafetyPlan.fromArray(row)));
                break;
        }
    }

    /**
     * Every existing row is removed before the new list is saved in one batch, so an empty list
     * leaves the table empty.
     */
    private static <T> void replaceTable(Class<T> table, List<T> rows) {
        SugarRecord.deleteAll(table);
        SugarRecord.saveInTx(rows);
    }
}
