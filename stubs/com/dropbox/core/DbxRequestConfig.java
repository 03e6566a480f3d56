// Stand-in for the Dropbox SDK's DbxRequestConfig (com.dropbox.core): the client's name and its
// HTTP requestor. The local folder (see DbxClientV2) needs neither, so neither is kept.
package com.dropbox.core;

import com.dropbox.core.http.OkHttp3Requestor;

public class DbxRequestConfig {
    public static Builder newBuilder(String clientIdentifier) {
        return new Builder();
    }

    public static class Builder {
        public Builder withHttpRequestor(OkHttp3Requestor httpRequestor) {
            return this;
        }

        public DbxRequestConfig build() {
            return new DbxRequestConfig();
        }
    }
}
