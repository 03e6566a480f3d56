// Stand-in for the Dropbox SDK's FileMetadata (com.dropbox.core.v2.files): a file of a folder
// listing and when it was last modified on the server.
package com.dropbox.core.v2.files;

import java.util.Date;

public class FileMetadata extends Metadata {
    private final Date serverModified;

    FileMetadata(String pathLower, Date serverModified) {
        super(pathLower);
        this.serverModified = serverModified;
    }

    public Date getServerModified() {
        return serverModified;
    }
}
