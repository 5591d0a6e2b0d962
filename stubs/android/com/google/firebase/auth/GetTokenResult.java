/* Stand-in for Firebase Auth (not served here): only what the app calls. */
package com.google.firebase.auth;

/** Stand-in: an ID token. */
public final class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
