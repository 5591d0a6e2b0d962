// Stand-in for the AppsFlyer Android SDK (com.appsflyer:af-android-sdk), which is not served here.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
