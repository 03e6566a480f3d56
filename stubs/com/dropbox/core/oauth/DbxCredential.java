// Stand-in for the Dropbox SDK's DbxCredential (com.dropbox.core.oauth): an access token, its
// expiry, refresh token and app key, read from and written to the SDK's JSON form.
package com.dropbox.core.oauth;

import com.dropbox.core.json.JsonReadException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK's DbxCredential, this stub has no getter for expiresAt and no refresh, so the
 * expiry is only carried through the JSON reader and writer.
 */
public class DbxCredential {
    private final String accessToken;
    private final Long expiresAt;
    private final String refreshToken;
    private final String appKey;

    public DbxCredential(String accessToken, Long expiresAt, String refreshToken, String appKey) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.refreshToken = refreshToken;
        this.appKey = appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Reader {
        public static DbxCredential readFully(String json) throws JsonReadException {
            try {
                JSONObject o = new JSONObject(json);
                return new DbxCredential(o.getString("access_token"),
                        o.has("expires_at") ? o.getLong("expires_at") : null,
                        o.optString("refresh_token", null),
                        o.optString("app_key", null));
            } catch (JSONException e) {
                throw new JsonReadException("not a credential: " + e.getMessage(), e);
            }
        }
    }

    public static class Writer {
        public static String writeToString(DbxCredential credential) {
            try {
                JSONObject o = new JSONObject();
                o.put("access_token", credential.accessToken);
                if (credential.expiresAt != null) {
                    o.put("expires_at", credential.expiresAt.longValue());
                }
                o.putOpt("refresh_token", credential.refreshToken);
                o.putOpt("app_key", credential.appKey);
                return o.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
