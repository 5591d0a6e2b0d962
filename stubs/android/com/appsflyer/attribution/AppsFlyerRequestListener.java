// Stand-in for the AppsFlyer Android SDK (com.appsflyer:af-android-sdk), which is not served here.
package com.appsflyer.attribution;

/**
 * Told whether AppsFlyerLib.start succeeded.
 */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDescription);
}
