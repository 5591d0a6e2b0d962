// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not served
// here. Only the members the app calls; the user id is kept in memory and written to Logcat,
// nothing is sent to a network host.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * One instance per process, as in the SDK.
 */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Sets the user id that crash reports carry. */
    public void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
        Log.d("FirebaseCrashlyticsStandIn", "setUserId: " + userId);
    }

    public String getUserId() {
        return userId;
    }
}
