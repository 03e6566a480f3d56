/*
 * Wraps a Dropbox v2 client for backups: uploading a file over whatever is at the target path,
 * finding the newest server-modified time in a folder, and pruning older backups. The constructor
 * parses a serialized credential and builds the client that every other method uses; a credential
 * string that fails to parse comes out as a RuntimeException, which LastBackupDateFetcher catches.
 * Both folder-reading methods go through processFolderItems, which hands each listed entry to a
 * Consumer callback, and they skip entries that are not files.
 */
package my.tracker.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DeleteArg;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public class DropBoxFacade {


    DbxClientV2 sDbxClient;
    DbxRequestConfig sDbxRequestConfig;
    private static final int SEVEN_DAYS = 1000*60*60*24*7;

    public DropBoxFacade(String accessToken) throws RuntimeException {
        sDbxRequestConfig = DbxRequestConfig.newBuilder("emoods")
                .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build();

        DbxCredential credential;
        try {
            // Parses the JSON form that DbxCredential.Writer produces when the token is saved.
            credential = DbxCredential.Reader.readFully(accessToken);
        } catch (JsonReadException e) {
            throw new RuntimeException(e);
        }

        // The client gets a credential rebuilt with expiry -1L, keeping the parsed access token,
        // refresh token and app key.
        DbxCredential cred = new DbxCredential(credential.getAccessToken(), -1L, credential.getRefreshToken(), credential.getAppKey());
        sDbxClient = new DbxClientV2(sDbxRequestConfig, cred);
    }

    public void uploadBackup(String pathName, File backup) throws IOException, DbxException {
        // try-with-resources closes the file stream even when the upload throws.
        try (InputStream is = new FileInputStream(backup)) {
            uploadBackup(pathName, is);
        }
    }

    public void uploadBackup(String pathName, InputStream is) throws IOException, DbxException {
        // OVERWRITE replaces a file already at pathName instead of failing or renaming.
        sDbxClient.files().uploadBuilder(pathName)
                .withMode(WriteMode.OVERWRITE)
                .uploadAndFinish(is);
    }

    interface Consumer<T> {
        void accept(T in);
    }

    public long getLastBackUpDate(String pathName) throws DbxException {
        // A lambda cannot reassign a local, so the running maximum lives in an AtomicLong; -1
        // comes back when the folder lists no files.
        AtomicLong al = new AtomicLong(-1);
            processFolderItems(pathName, metadata -> {
                if (metadata instanceof FileMetadata) {
                    long serverModifiedMillis = ((FileMetadata) metadata).getServerModified().getTime();
                    if (serverModifiedMillis > al.get()) {
                        al.set(serverModifiedMillis);
                    }
                }
            });
        return al.get();
    }

    public void deleteOldFiles(String pathName) throws DbxException {
        List<DeleteArg> toDelete = new LinkedList<>();
        List<FileMetadata> sortedFiles = new ArrayList<>();
        processFolderItems(pathName, metadata -> {
            if (metadata instanceof FileMetadata) {
                sortedFiles.add((FileMetadata)metadata);
            }
        });

        // Newest first, so the loop below keeps the most recent days.
        Collections.sort(sortedFiles, (o1, o2) -> o2.getServerModified().compareTo(o1.getServerModified()));
        Set<Long> existingDates = new HashSet<>();
        for(FileMetadata file : sortedFiles) {
            Calendar fileDay = getThatDayAtStartOfDay(file.getServerModified().getTime());
            // Files are kept until 7 distinct GMT days have been seen; after that every remaining,
            // older file is deleted, including further files from the 7th day. Example: nine files
            // on nine different days keeps the newest seven and deletes two.
            if (existingDates.size() > 6) {
                toDelete.add(new DeleteArg(file.getPathLower()));
            } else {
                existingDates.add(fileDay.getTimeInMillis());
            }
        }

        if (toDelete.size() > 0) {
            // All deletions go in one batch call, and none is made when nothing qualifies.
            sDbxClient.files().deleteBatch(toDelete);
        }
    }

    private Calendar getThatDayAtStartOfDay(long time) {
        // GMT fixes day boundaries independent of the device time zone, e.g. 01:30 GMT truncates
        // to 00:00 GMT of that day.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        day.setTimeInMillis(time);
        setAtStartOfDay(day);
        return day;
    }

    private Calendar getTodayAtStartOfDay() {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        setAtStartOfDay(today);
        return today;
    }

    private void setAtStartOfDay(Calendar today) {
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    private void processFolderItems(String pathName, Consumer<Metadata> consumer) throws DbxException {
        ListFolderResult result = sDbxClient.files().listFolder(pathName);
        List<Metadata> entries = result.getEntries();
        for (Metadata metadata : entries) {
            consumer.accept(metadata);
        }
    }
}
