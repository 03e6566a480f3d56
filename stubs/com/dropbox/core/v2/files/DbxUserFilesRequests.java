// Stand-in for the Dropbox SDK's DbxUserFilesRequests (com.dropbox.core.v2.files): upload, list
// and delete, on the local folder that holds the account's files. Paths are case-insensitive, as
// on Dropbox: each is kept under its lower-case form.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DbxUserFilesRequests {
    private final File root;
    private final String accessToken;

    public DbxUserFilesRequests(File root, String accessToken) {
        this.root = root;
        this.accessToken = accessToken;
    }

    public UploadBuilder uploadBuilder(String path) {
        return new UploadBuilder(this, path);
    }

    /**
     * This stub returns every entry in one result, with no cursor or has-more flag as the SDK's
     * listing has.
     */
    public ListFolderResult listFolder(String path) throws DbxException {
        File folder = file(path);
        if (!folder.isDirectory()) {
            throw new DbxException("path/not_found/ " + path);
        }
        String folderLower = lower(path).replaceAll("/+$", "");
        File[] children = folder.listFiles();
        Arrays.sort(children);
        List<Metadata> entries = new ArrayList<>();
        for (File child : children) {
            String pathLower = folderLower + "/" + child.getName();
            if (child.isDirectory()) {
                entries.add(new Metadata(pathLower));
            } else {
                entries.add(new FileMetadata(pathLower, new Date(child.lastModified())));
            }
        }
        return new ListFolderResult(entries);
    }

    /**
     * The SDK's deleteBatch launches an asynchronous job and returns its launch result. This stub
     * deletes at once and returns nothing. It raises no error for a path that is missing or fails
     * to delete.
     */
    public void deleteBatch(List<DeleteArg> entries) throws DbxException {
        checkAccessToken();
        for (DeleteArg entry : entries) {
            file(entry.getPath()).delete();
        }
    }

    FileMetadata upload(String path, WriteMode mode, InputStream in) throws DbxException, IOException {
        File target = file(path);
        if (target.exists() && mode != WriteMode.OVERWRITE) {
            throw new DbxException("path/conflict/file/ " + path);
        }
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return new FileMetadata(lower(path), new Date(target.lastModified()));
    }

    private File file(String path) throws DbxException {
        checkAccessToken();
        return new File(root, lower(path));
    }

    private static String lower(String path) {
        return path.toLowerCase(Locale.ROOT);
    }

    private void checkAccessToken() throws InvalidAccessTokenException {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new InvalidAccessTokenException("invalid_access_token");
        }
    }
}
