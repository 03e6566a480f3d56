// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth, not served here): an
// account that holds the scopes it was asked for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInAccount {

    private final Set<Scope> grantedScopes = new LinkedHashSet<>();

    /**
     * The account used when no one has signed in by name; it starts with no scopes.
     */
    public static GoogleSignInAccount createDefault() {
        return new GoogleSignInAccount();
    }

    public GoogleSignInAccount requestExtraScopes(Scope... scopes) {
        grantedScopes.addAll(Arrays.asList(scopes));
        return this;
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
