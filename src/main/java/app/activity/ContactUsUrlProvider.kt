/*
 * Builds a support URL from device preferences, a fixed app version and the user id, and logs it
 * before returning it. The terms and privacy callbacks do nothing.
 */
package app.activity

import app.logging.Logger
import app.session.Auth
import app.session.Profile
import app.session.Session
import config.ConfigProvider
import java.net.URLEncoder

internal class ContactUsUrlProvider(
    private val deviceInfoRepository: Profile,
    private val appInfoRepository: Session,
    private val userAuthRepository: Auth
) : ConfigProvider {
    /**
     * Nothing to track here, because the URL is rebuilt on every call.
     */
    override fun onTermsOpened() = Unit

    override fun onPrivacyOpened() = Unit

    override suspend fun provideContactUsUrl(): String {
        val deviceInfo = deviceInfoRepository.preferences
        // the reported version is a fixed string
        val appVersion = "1.2.0"
        val userId = userAuthRepository.getUserId()
        // Only the OS version and the device name go through URLEncoder; the app version and the
        // user id are put in as they are.
        return ("https://support.example/rockid_android/support/" +
                "?osver=${URLEncoder.encode(deviceInfo.androidVersion.toString(), "UTF-8")}" +
                "&devname=${URLEncoder.encode(deviceInfo.deviceName.toString(), "UTF-8")}" +
                "&appver=$appVersion" +
                "&userid=$userId").also {
                    // The log line holds the full URL, user id included.
                    Logger.broadcaster.info("provide Contact Us url: $it")
                }
    }
}
