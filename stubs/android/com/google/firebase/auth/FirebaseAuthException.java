/* Stand-in for Firebase Auth (not served here): only what the app calls. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** Stand-in: an auth failure with its error code. */
public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
