/* Stand-in for Firebase Auth (not served here): only what the app calls. */
package com.google.firebase.auth;

/** Stand-in: the credential already belongs to another user. */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}
