// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth, not served here; the real one
// signs in with Google's servers). Sign-in is plain: the account is given the scopes that are
// asked for, and the caller gets RESULT_OK for its request code on the main thread, as it would
// from the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Method;

public final class GoogleSignIn {

    /**
     * An account to use with the extension's API, holding the scopes the extension implies.
     */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        return GoogleSignInAccount.createDefault()
                .requestExtraScopes(extension.getImpliedScopes().toArray(new Scope[0]));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account.getGrantedScopes().containsAll(extension.getImpliedScopes());
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        grant(account, extension);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // onActivityResult is protected; the sign-in screen's result would reach it the
                // same way through the activity.
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static void requestPermissions(Fragment fragment, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        grant(account, extension);
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, Activity.RESULT_OK, null));
    }

    private static void grant(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        account.requestExtraScopes(extension.getImpliedScopes().toArray(new Scope[0]));
    }
}
