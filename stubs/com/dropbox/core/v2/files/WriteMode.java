// Stand-in for the Dropbox SDK's WriteMode (com.dropbox.core.v2.files): OVERWRITE replaces a file
// already at the path; without it such an upload is a conflict.
package com.dropbox.core.v2.files;

public enum WriteMode {
    OVERWRITE
}
