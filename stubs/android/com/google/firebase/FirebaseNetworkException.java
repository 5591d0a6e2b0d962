/* Stand-in for the Firebase SDK (not served here): only what the app calls. */
package com.google.firebase;

/** Stand-in: a network failure. */
public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
