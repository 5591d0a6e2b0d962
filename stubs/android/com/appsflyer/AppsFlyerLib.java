// Stand-in for the AppsFlyer Android SDK (com.appsflyer:af-android-sdk), which is not served here.
// Only the members the app calls. It calls no network host: start() reports success, an organic
// install as conversion data and no deep link; events are kept in memory and written to Logcat.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The AppsFlyer singleton: init with a dev key, start once an activity is there, log events.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerStandIn";
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "AF_INSTALLATION";
    private static final String KEY_LAUNCHED = "appsFlyerCount";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One logged in-app event. */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private boolean debugLog;
    private boolean tcfDataCollection;
    private boolean started;
    private final List<LoggedEvent> events = new ArrayList<>();

    protected AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void setDebugLog(boolean shouldEnable) {
        debugLog = shouldEnable;
    }

    public synchronized void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public synchronized AppsFlyerLib init(String key, AppsFlyerConversionListener conversionDataListener, Context context) {
        devKey = key;
        conversionListener = conversionDataListener;
        return this;
    }

    public synchronized void enableTCFDataCollection(boolean shouldCollect) {
        tcfDataCollection = shouldCollect;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null
            ? Collections.<String, Object>emptyMap()
            : new LinkedHashMap<>(eventValues);
        synchronized (this) {
            events.add(new LoggedEvent(eventName, values));
        }
        log("logEvent: " + eventName + " " + values);
    }

    /**
     * Starts the SDK once. Fails without a dev key; otherwise reports success, then the
     * conversion data of an organic install and an empty deep-link result.
     */
    public void start(Context context, String key, AppsFlyerRequestListener requestListener) {
        String startKey = key != null ? key : devKey;
        AppsFlyerConversionListener conversion;
        DeepLinkListener deepLink;
        synchronized (this) {
            if (startKey == null || startKey.isEmpty()) {
                if (requestListener != null) {
                    requestListener.onError(41, "No dev key");
                }
                return;
            }
            if (started) {
                return;
            }
            started = true;
            devKey = startKey;
            conversion = conversionListener;
            deepLink = deepLinkListener;
        }
        log("start: tcfDataCollection=" + tcfDataCollection);
        if (requestListener != null) {
            requestListener.onSuccess();
        }
        SharedPreferences prefs = prefs(context);
        boolean firstLaunch = !prefs.contains(KEY_LAUNCHED);
        prefs.edit().putBoolean(KEY_LAUNCHED, true).apply();
        if (conversion != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", firstLaunch);
            conversion.onConversionDataSuccess(data);
        }
        if (deepLink != null) {
            deepLink.onDeepLinking(new DeepLinkResult(null));
        }
    }

    /**
     * The install's AppsFlyer id ("<first-launch millis>-<random digits>"), kept in preferences.
     */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    /** What the app has logged, oldest first. */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void log(String message) {
        Log.d(TAG, message);
    }
}
