/* Stand-in for Firebase Auth (not served here): only what the app calls. */
package com.google.firebase.auth;

/** Stand-in: the outcome of a sign-in. */
public final class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
