package app.session

import android.content.Context

/**
 * Debug settings of the consent step, kept in shared preferences. By default there is no
 * debugging.
 */
class UserConsentDebugSettingsRepository(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Whether the consent step runs as if the user were in the EEA. */
    fun isDebugEnabled(): Boolean = prefs.getBoolean(KEY_DEBUG_ENABLED, false)

    fun setDebugEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_DEBUG_ENABLED, enabled).apply()
    }

    private companion object {
        const val PREFS_NAME = "user_consent_debug_settings"
        const val KEY_DEBUG_ENABLED = "debug_enabled"
    }
}
