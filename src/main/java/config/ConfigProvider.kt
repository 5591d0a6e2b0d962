package config

/**
 * Gives the app's web addresses that depend on the device and the user (contact us).
 */
interface ConfigProvider {

    fun prepare()

    fun clear()

    /**
     * The contact-us page address with the OS version, device name, app version and user id.
     */
    suspend fun provideContactUsUrl(): String
}
