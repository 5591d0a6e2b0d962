/* Stand-in for the Firebase SDK (not served here): only what the app calls. */
package com.google.firebase;

/** Stand-in: base of the Firebase errors. */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
