// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served
// here. Only the members the app calls; events and the user id are kept in memory and written to
// Logcat, nothing is sent to a network host.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One instance per process, as in the SDK. The app instance id is made once per instance.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalyticsStandIn";

    private static FirebaseAnalytics instance;

    /** Parameter names as the SDK defines them. */
    public static final class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String ITEMS = "items";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String VALUE = "value";

        private Param() {
        }
    }

    /** Event names as the SDK defines them. */
    public static final class Event {
        public static final String PURCHASE = "purchase";

        private Event() {
        }
    }

    /** One logged event: its name, a copy of its parameters and the user id at that time. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;
        public final String userId;

        LoggedEvent(String name, Bundle params, String userId) {
            this.name = name;
            this.params = params;
            this.userId = userId;
        }
    }

    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private final List<LoggedEvent> events = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }

    public synchronized void setUserId(String id) {
        userId = id;
        Log.d(TAG, "setUserId: " + id);
    }

    public synchronized void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        events.add(new LoggedEvent(name, copy, userId));
        Log.d(TAG, "logEvent: " + name + " " + copy);
    }

    /** What the app has logged, oldest first. */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized String getUserId() {
        return userId;
    }
}
