// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk, com.amplitude.api), which is
// not served here. Only the members the app calls; events, the user id and user properties are kept
// in memory and written to Logcat, nothing is sent to a network host.
package com.amplitude.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An Amplitude client that records what the app sends. Calls before initialize() are dropped,
 * as the SDK does.
 */
public class AmplitudeClient {

    private static final String TAG = "AmplitudeStandIn";

    /**
     * One logged event: its type and its properties (null when sent without properties).
     */
    public static final class LoggedEvent {
        public final String eventType;
        public final JSONObject eventProperties;
        public final String userId;
        public final long sessionId;

        LoggedEvent(String eventType, JSONObject eventProperties, String userId, long sessionId) {
            this.eventType = eventType;
            this.eventProperties = eventProperties;
            this.userId = userId;
            this.sessionId = sessionId;
        }
    }

    private Context context;
    private String apiKey;
    private String userId;
    private long sessionId = -1;
    private boolean usingForegroundTracking;
    private boolean trackingSessionEvents;
    private boolean inForeground;
    private boolean loggingEnabled = true;
    private int logLevel = Log.INFO;
    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new LinkedHashMap<>();

    public synchronized AmplitudeClient initialize(Context context, String apiKey) {
        if (context == null || apiKey == null || apiKey.isEmpty()) {
            log(Log.ERROR, "initialize: context and apiKey are required");
            return this;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.apiKey = apiKey;
        }
        return this;
    }

    public synchronized AmplitudeClient enableForegroundTracking(Application app) {
        if (!usingForegroundTracking && isInitialized("enableForegroundTracking()")) {
            usingForegroundTracking = true;
            app.registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        }
        return this;
    }

    public synchronized AmplitudeClient trackSessionEvents(boolean trackingSessionEvents) {
        this.trackingSessionEvents = trackingSessionEvents;
        return this;
    }

    public synchronized AmplitudeClient enableLogging(boolean enableLogging) {
        this.loggingEnabled = enableLogging;
        return this;
    }

    public synchronized AmplitudeClient setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public synchronized AmplitudeClient setUserId(String userId, boolean startNewSession) {
        if (!isInitialized("setUserId()")) {
            return this;
        }
        if (startNewSession && trackingSessionEvents && sessionId >= 0) {
            record("session_end", null);
        }
        this.userId = userId;
        if (startNewSession) {
            startSession();
        }
        return this;
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        synchronized (this) {
            if (eventType == null || eventType.isEmpty()) {
                log(Log.ERROR, "logEvent: an event type is required");
                return;
            }
            if (!isInitialized("logEvent()")) {
                return;
            }
            if (sessionId < 0) {
                startSession();
            }
            record(eventType, eventProperties);
        }
    }

    public synchronized void identify(Identify identify) {
        if (identify == null || !isInitialized("identify()")) {
            return;
        }
        // Merges only the $set values, a later value for the same key replacing the earlier one;
        // the identify is not recorded as an event, so nothing appears in getLoggedEvents().
        userProperties.putAll(identify.setOperations);
        log(Log.DEBUG, "identify: $set " + identify.setOperations);
    }

    /** What the app has logged, oldest first. */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** The user properties set through identify(). */
    public synchronized Map<String, Object> getUserProperties() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
    }

    public synchronized String getUserId() {
        return userId;
    }

    private void startSession() {
        sessionId = System.currentTimeMillis();
        if (trackingSessionEvents) {
            record("session_start", null);
        }
    }

    private void record(String eventType, JSONObject eventProperties) {
        events.add(new LoggedEvent(eventType, eventProperties, userId, sessionId));
        log(Log.DEBUG, "logEvent: " + eventType + " " + eventProperties + " userId=" + userId);
    }

    private boolean isInitialized(String method) {
        if (context == null) {
            log(Log.ERROR, "Tried to call " + method + " before initialize()");
            return false;
        }
        return true;
    }

    private void log(int priority, String message) {
        if (loggingEnabled && priority >= logLevel) {
            Log.println(priority, TAG, message);
        }
    }

    /**
     * Starts a session when the app comes to the foreground after being in the background.
     */
    private final class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (AmplitudeClient.this) {
                if (!inForeground) {
                    inForeground = true;
                    // A session starts here only when none exists yet, so coming back from the
                    // background keeps the old session id; the SDK instead starts a new session on
                    // resume once the gap since the last event exceeds its minimum session
                    // interval.
                    if (sessionId < 0) {
                        startSession();
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            synchronized (AmplitudeClient.this) {
                inForeground = false;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
