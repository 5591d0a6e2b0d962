/*
 * Stand-in for Firebase Auth (the real SDK is not served here and would call Google's hosts):
 * only the members the app calls. Users live in memory; signInAnonymously makes a guest,
 * signInWithCredential the user the credential's provider account is linked to (a new one at first),
 * and linking an account that another user has fails with a collision. ID tokens are made in the
 * stand-in server's sign-in format (see FirebaseUser.getIdToken).
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in: the process-wide auth instance. */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Users already linked, by provider account (AuthCredential.getAccountKey): signing in again finds them. */
    private final Map<String, FirebaseUser> linked = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(this, newUid());
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = linked.get(credential.getAccountKey());
        if (user == null) {
            user = new FirebaseUser(this, newUid());
            link(user, credential);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /**
     * Links the credential's provider account to [user]; an account already linked to another
     * user fails with a collision and stays with that user.
     */
    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        FirebaseUser owner = linked.get(credential.getAccountKey());
        if (owner != null && owner != user) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "ERROR_CREDENTIAL_ALREADY_IN_USE", "The provider account is linked to another user."));
        }
        user.addProvider(credential);
        linked.put(credential.getAccountKey(), user);
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
