// Stand-in for the AppsFlyer Android SDK (com.appsflyer:af-android-sdk), which is not served here.
// Only the names the app uses, with the SDK's values.
package com.appsflyer;

public interface AFInAppEventParameterName {
    String CONTENT_ID = "af_content_id";
    String CONTENT_TYPE = "af_content_type";
    String CURRENCY = "af_currency";
    String PRICE = "af_price";
    String REVENUE = "af_revenue";
}
