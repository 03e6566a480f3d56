// Stand-in for the Dropbox SDK's Auth (com.dropbox.core.android). Dropbox's sign-in page can't be
// reached here, so the sign-in is plain: starting it signs in at once and hands back a new
// credential for the app key.
package com.dropbox.core.android;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;

import java.util.Collection;
import java.util.UUID;

public class Auth {
    private static final long TOKEN_LIFETIME_MILLIS = 4 * 60 * 60 * 1000L;

    private static DbxCredential result;

    public static void startOAuth2PKCE(Context context, String appKey, DbxRequestConfig requestConfig,
                                       Collection<String> scope) {
        result = new DbxCredential(UUID.randomUUID().toString(),
                System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS,
                UUID.randomUUID().toString(), appKey);
    }

    /** The credential of the last sign-in, or null when none was made. */
    public static DbxCredential getDbxCredential() {
        return result;
    }
}
