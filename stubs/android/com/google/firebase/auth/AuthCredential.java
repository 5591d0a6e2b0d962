/* Stand-in for Firebase Auth (not served here): only what the app calls. */
package com.google.firebase.auth;

/** Stand-in: a provider credential (provider id and the provider's token). */
public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    String getToken() {
        return token;
    }

    /** The provider account: the "sub" claim of an ID token, else the token itself. */
    String getAccountKey() {
        return provider + ":" + FirebaseUser.idTokenClaims(token).optString("sub", token);
    }
}
