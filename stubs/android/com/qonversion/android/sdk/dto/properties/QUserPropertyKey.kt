// Stand-in for the Qonversion Android SDK (io.qonversion.android.sdk:sdk), which is not served
// here. Only the constant the app uses.
package com.qonversion.android.sdk.dto.properties

enum class QUserPropertyKey {
    AppsFlyerUserId,
}
