// Stand-in for the Dropbox SDK's DbxException (com.dropbox.core): a failed Dropbox request.
package com.dropbox.core;

public class DbxException extends Exception {
    public DbxException(String message) {
        super(message);
    }
}
