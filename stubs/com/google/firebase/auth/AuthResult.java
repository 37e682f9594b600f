// Stand-in for Firebase Auth: the result of a sign-in (the user is FirebaseAuth's current user).
package com.google.firebase.auth;

public class AuthResult {
}
