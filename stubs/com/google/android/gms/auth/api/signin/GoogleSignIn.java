// Stand-in for Google sign-in: starts signed out. The sign-in screen is the Intent of
// GoogleSignInClient.getSignInIntent(), started for result; its answer signs in when it carries an
// account name under EXTRA_ACCOUNT, and anything else is a cancelled sign-in. The answer keeps the
// screen's extras, so the account gets an id token when the screen was asked for one.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return Task.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        lastAccount = new GoogleSignInAccount(name, data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID) != null);
        return Task.forResult(lastAccount);
    }
}
