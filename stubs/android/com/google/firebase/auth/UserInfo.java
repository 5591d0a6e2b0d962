/* Stand-in for Firebase Auth (not served here): only what the app calls. */
package com.google.firebase.auth;

import android.net.Uri;

/** Stand-in: a user's profile at one provider. */
public interface UserInfo {
    String getUid();

    String getProviderId();

    /** No profile details unless the provider gave them. */
    default String getDisplayName() {
        return null;
    }

    default String getEmail() {
        return null;
    }

    default Uri getPhotoUrl() {
        return null;
    }
}
