// Stand-in for Google Sign-In's GoogleSignInOptionsExtension (play-services-auth, not served
// here): the scopes that an API's options imply, which sign-in asks for and holds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public interface GoogleSignInOptionsExtension {
    List<Scope> getImpliedScopes();
}
