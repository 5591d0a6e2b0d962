// Stand-in for the AppsFlyer Android SDK (com.appsflyer:af-android-sdk), which is not served here.
package com.appsflyer.deeplink;

/**
 * A resolved deep link: the value it carries.
 */
public final class DeepLink {
    private final String deepLinkValue;

    public DeepLink(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }
}
