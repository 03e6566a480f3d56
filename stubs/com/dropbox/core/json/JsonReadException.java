// Stand-in for the Dropbox SDK's JsonReadException (com.dropbox.core.json): text that is not the
// JSON expected.
package com.dropbox.core.json;

public class JsonReadException extends Exception {
    public JsonReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
