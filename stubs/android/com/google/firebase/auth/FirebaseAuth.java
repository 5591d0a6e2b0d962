/*
 * Stand-in for Firebase Auth (the real SDK is not served here and would call Google's hosts):
 * only the members the app calls. Users live in memory; signInAnonymously makes a guest,
 * signInWithCredential a user linked to the credential's provider. ID tokens are made in the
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

    /** Users already linked, by provider id and provider token: signing in again finds them. */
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
        String key = credential.getProvider() + ":" + credential.getToken();
        FirebaseUser user = linked.get(key);
        if (user == null) {
            user = new FirebaseUser(this, newUid());
            user.addProvider(credential);
            linked.put(key, user);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
