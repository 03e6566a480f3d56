// Stand-in for the Dropbox SDK's DbxClientV2 (com.dropbox.core.v2). Dropbox's servers can't be
// reached here, so the account's files are kept in the folder "dropbox" under the app's files
// folder.
package com.dropbox.core.v2;

import android.app.ActivityThread;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.files.DbxUserFilesRequests;

import java.io.File;

public class DbxClientV2 {
    private final DbxUserFilesRequests files;

    public DbxClientV2(DbxRequestConfig requestConfig, DbxCredential credential) {
        File root = new File(ActivityThread.currentApplication().getFilesDir(), "dropbox");
        files = new DbxUserFilesRequests(root, credential.getAccessToken());
    }

    public DbxUserFilesRequests files() {
        return files;
    }
}
