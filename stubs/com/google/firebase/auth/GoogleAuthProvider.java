// Stand-in for Firebase Auth: makes a credential from a Google account's id token; with neither an
// id token nor an access token it throws, as Firebase does.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        // accessToken is dropped here.
        return new AuthCredential(idToken);
    }
}
