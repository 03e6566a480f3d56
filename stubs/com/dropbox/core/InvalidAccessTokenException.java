// Stand-in for the Dropbox SDK's InvalidAccessTokenException (com.dropbox.core): the access token
// is not (or no longer) valid.
package com.dropbox.core;

public class InvalidAccessTokenException extends DbxException {
    public InvalidAccessTokenException(String message) {
        super(message);
    }
}
