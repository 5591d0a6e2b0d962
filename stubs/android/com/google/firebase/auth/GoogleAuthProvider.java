/* Stand-in for Firebase Auth (not served here): only what the app calls. */
package com.google.firebase.auth;

/** Stand-in: makes Google credentials. */
public final class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken);
    }
}
