/*
 * Receives AppsFlyer attribution callbacks and passes successful conversion data to the shared
 * Qonversion instance. Failures and app-open attribution are only logged under the
 * AppsflyerAnalytics tag. A successful conversion reads the AppsFlyer device ID using the Android
 * Context from the held AppsflyerAnalytics. It then sends that ID and the raw conversion map to
 * Qonversion.
 */
package app.analytics3;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.QAttributionProvider;
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey;

import java.util.Map;

import timber.log.Timber;

public final class AppsFlyerListener implements AppsFlyerConversionListener {
    public final AppsflyerAnalytics context;

    public AppsFlyerListener(AppsflyerAnalytics appsflyerAnalytics) {
        this.context = appsflyerAnalytics;
    }

    @Override
    public final void onAppOpenAttribution(Map<String, String> map) {
        Timber.Forest tree = Timber.Forest;
        // A Timber tag applies only to the next log call, so each method sets it right before
        // logging.
        tree.tag("AppsflyerAnalytics");
        tree.d("onAppOpenAttribution: " + map);
    }

    @Override
    public final void onAttributionFailure(String str) {
        Timber.Forest tree = Timber.Forest;
        tree.tag("AppsflyerAnalytics");
        tree.e("onAttributionFailure: " + str);
    }

    @Override // com.appsflyer.AppsFlyerConversionListener
    public final void onConversionDataFail(String str) {
        Timber.Forest tree = Timber.Forest;
        tree.tag("AppsflyerAnalytics");
        tree.e("onConversionDataFail: " + str);
    }

    @Override // com.appsflyer.AppsFlyerConversionListener
    public final void onConversionDataSuccess(Map<String, Object> map) {
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        AppsflyerAnalytics appsflyerAnalytics = this.context;
        String userId = appsFlyerLib.getAppsFlyerUID(appsflyerAnalytics.getContext());
        Timber.Forest tree = Timber.Forest;
        tree.tag("AppsflyerAnalytics");
        tree.d("onConversionDataSuccess: userId=" + userId);
        // The user property is set only when AppsFlyer returns an ID. A null map skips attribution
        // but still sends the ID.
        if (userId != null) {
            Qonversion.Companion.getSharedInstance().setUserProperty(QUserPropertyKey.AppsFlyerUserId, userId);
        }
        if (map != null) {
            tree.tag("AppsflyerAnalytics");
            tree.d("ConversionData = " + map);
            Qonversion sharedInstance = Qonversion.Companion.getSharedInstance();
            QAttributionProvider qAttributionProvider = QAttributionProvider.AppsFlyer;
            sharedInstance.attribution(map, qAttributionProvider);
        }
    }
}
