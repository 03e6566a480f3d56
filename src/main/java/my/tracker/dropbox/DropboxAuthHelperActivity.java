package my.tracker.dropbox;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.oauth.DbxCredential;

import java.util.Arrays;

import my.tracker.util.PreferencesUtil;

public class DropboxAuthHelperActivity extends AppCompatActivity {
    public final static String APP_KEY = "YOUR_DROPBOX_APP_KEY";

    boolean resumedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored credential means authorisation was already done, so the flow is skipped.
        String accessToken = PreferencesUtil.getDropboxAccessToken(this);
        if (accessToken != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("emoods")
                .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build();

// Take note of the arguments. The second argument is the app key.
// The third is a DbxRequestConfig. We've already created a DbxRequestConfig above. The fourth argument is a list
// of scopes the application is requesting. These tell Dropbox what information the application will be able to
// access.
        Auth.startOAuth2PKCE(this, APP_KEY, requestConfig, Arrays.asList("account_info.read",
                "files.metadata.read",
                "files.content.write",
                "files.content.read"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs before onPostResume. The first resume, right after starting the auth flow,
        // is skipped, and only the return from that flow reads the credential.
        if (resumedOnce) {
            saveAccessToken();
            setResult();
            finish();
        }
    }

    public void saveAccessToken() {
        // Null when the user cancelled; nothing is stored then. The credential is saved as JSON
        // for DropBoxFacade to parse back.
        DbxCredential cred = Auth.getDbxCredential();
        if (cred != null) {
            String accessToken = DbxCredential.Writer.writeToString(cred);
            PreferencesUtil.setDropboxAccessToken(this, accessToken);
        }
    }

    /**
     * Reports RESULT_CANCELED whenever no credential came back.
     */
    private void setResult() {
        if (Auth.getDbxCredential() != null) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumedOnce = true;
    }
}
