package app.region

import android.content.Context
import android.os.Build

/** The app's own info before an impression is counted; the SDK keeps none, so nothing changes. */
class AppInfoHelper {
    suspend fun updateAppInfo() {}
}

/** When the app was first started: its install time. */
class FirstStart(private val context: Context) {
    fun getTime(): Long = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
}

/** User info for user-based filters; the app hands the SDK none. */
class UserInfoHelper {
    suspend fun userInfo(): String? = null
}

/** The user's subscription for subscription-based filters: "premium", or null without one. */
class SubscriptionInfoHelper(private val isPremium: suspend () -> Boolean) {
    suspend fun subscriptionInfo(): String? = if (isPremium()) "premium" else null
}

/** The device for device-based filters. */
class DeviceInfoHelper {
    fun deviceInfo(): String = Build.MANUFACTURER
    fun deviceModel(): String = Build.MODEL
}
