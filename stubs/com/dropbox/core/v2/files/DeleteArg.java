// Stand-in for the Dropbox SDK's DeleteArg (com.dropbox.core.v2.files): a path to delete.
package com.dropbox.core.v2.files;

public class DeleteArg {
    private final String path;

    public DeleteArg(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
