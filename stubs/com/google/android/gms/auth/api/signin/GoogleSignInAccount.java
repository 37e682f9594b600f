// Stand-in for Google sign-in: a signed-in Google account. Its id token, given only when the
// sign-in asked for one, names the account, so a credential made from it always signs in the same
// Firebase user.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final boolean hasIdToken;

    GoogleSignInAccount(String id, boolean hasIdToken) {
        this.id = id;
        this.hasIdToken = hasIdToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        // Unsigned here; Google issues signed JWTs.
        return hasIdToken ? "id-token:" + id : null;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + "}";
    }
}
