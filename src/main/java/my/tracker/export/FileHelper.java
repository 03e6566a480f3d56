/*
 * Resolves file paths inside the app's own storage and moves bytes between those files, zip
 * archives and in-memory data. getOutputFilePath picks external app storage when it is mounted and
 * internal storage otherwise, creates any subdirectory, and is the base every other method here
 * builds on. zipFiles and unzipFile are the pair that ExcelHelper uses for export and import. The
 * outputToFile overloads write a string or a printed PDF to the base directory.
 */
package my.tracker.export;

import android.content.Context;
import android.os.Environment;
import android.print.pdf.PrintedPdfDocument;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileHelper {

    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null,
     * and getOutputFilePath would throw NullPointerException.
     */
    private Context context;

    public FileHelper()
    {

    }

    public FileHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Encodes as ISO-8859-1, so characters outside Latin-1 are written as '?'. Returns the written
     * path, or null when opening or writing fails.
     */
    protected String outputToFile(String filename, String data)
    {
        String path = getOutputFilePath(filename, null);
        if (null == path) return null;
        try (FileOutputStream file = new FileOutputStream(new File(path))) {
            file.write(data.getBytes("ISO-8859-1"));
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Same contract as the String overload, except that the PDF writes itself to the stream;
     * try-with-resources closes the stream either way.
     */
    protected String outputToFile(String filename, PrintedPdfDocument myPrintedPdfDocument)
    {
        String path = getOutputFilePath(filename, null);
        if (null == path) return null;
        try (FileOutputStream file = new FileOutputStream(new File(path))) {
            myPrintedPdfDocument.writeTo(file);
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Only the directory is created, never the file itself. Example: subDirectory "temp/" on
     * mounted storage gives <external files dir>/temp/export.emoods, because File drops the
     * trailing slash before getAbsolutePath.
     */
    public String getOutputFilePath(String filename, String subDirectory)
    {
        String baseDirectory;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseDirectory = this.context.getExternalFilesDir(null).getAbsolutePath();
        } else {
            baseDirectory = this.context.getFilesDir().getAbsolutePath();
        }
        File directory;
        if (subDirectory != null) {
            directory = new File(baseDirectory + "/" + subDirectory);

        } else {
            directory = new File(baseDirectory);
        }
        // Called on every lookup; it does nothing when the directory already exists.
        directory.mkdirs();
        return directory.getAbsolutePath() + "/" + filename;
    }

    private static final int BUFFER = 2048;

    /**
     * Each entry is named by the text after the last '/', so /x/temp/entry.csv becomes entry.csv
     * and the archive is flat. Two inputs with the same base name make putNextEntry throw
     * ZipException. Closing the outer stream writes the zip's central directory.
     */
    protected void zipFiles(String[] files, String zipFileName) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFileName)))) {
            byte data[] = new byte[BUFFER];
            for(int i = 0; i < files.length; i++) {
                try (BufferedInputStream origin = new BufferedInputStream(new FileInputStream(files[i]), BUFFER)) {
                    ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                }
            }
        }
    }

    /**
     * Writes every entry to <base>/import/<base name> and returns those names in archive order. A
     * repeated entry name overwrites the earlier file, but the name is still listed a second time.
     */
    public String[] unzipFile(InputStream source) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(source));
        ZipEntry entry;
        byte data[] = new byte[BUFFER];
        List<String> files = new ArrayList<String>();
        while((entry = zis.getNextEntry()) != null) {
            // Keep only the base name so entries cannot escape the import directory
            String filename = new File(entry.getName()).getName();
            try (FileOutputStream fos = new FileOutputStream(this.getOutputFilePath(filename, "import"))) {
                int count;
                // read returns -1 at the end of the current entry, not of the whole archive, so
                // this loop copies one entry at a time.
                while((count = zis.read(data)) != -1) {
                    fos.write(data, 0, count);
                }
            }
            zis.closeEntry();
            files.add(filename);
        }
        String[] fileArray = new String[files.size()];
        return files.toArray(fileArray);
    }
}
