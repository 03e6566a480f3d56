// Stand-in for the Dropbox SDK's Metadata (com.dropbox.core.v2.files): an entry of a folder
// listing; a folder is a plain Metadata.
package com.dropbox.core.v2.files;

public class Metadata {
    private final String pathLower;

    Metadata(String pathLower) {
        this.pathLower = pathLower;
    }

    public String getPathLower() {
        return pathLower;
    }
}
