// Stand-in for the Dropbox SDK's OkHttp3Requestor (com.dropbox.core.http). Dropbox's servers
// can't be reached here (the stand-in keeps the files in a local folder), so no HTTP client is
// built and nothing is sent.
package com.dropbox.core.http;

public class OkHttp3Requestor {
    public OkHttp3Requestor(Object client) {
    }

    /** Stands where the SDK builds its OkHttp client; with nothing to send, a plain object. */
    public static Object defaultOkHttpClient() {
        return new Object();
    }
}
