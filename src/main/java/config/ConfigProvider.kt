package config

/**
 * Gives the app's web addresses that depend on the device and the user (contact us).
 */
interface ConfigProvider {

    /** The paywall opened the terms of use. */
    fun onTermsOpened()

    /** The paywall opened the privacy policy. */
    fun onPrivacyOpened()

    /**
     * The contact-us page address with the OS version, device name, app version and user id.
     */
    suspend fun provideContactUsUrl(): String
}
