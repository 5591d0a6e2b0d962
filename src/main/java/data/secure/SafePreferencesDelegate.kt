/*
 * Acts as a read-only property delegate that opens a private SharedPreferences file on first read
 * and caches it for later reads. If opening throws IllegalStateException, the error is logged and
 * null is returned with nothing cached, so the next read tries again.
 */
package data.secure

import android.content.Context
import android.content.SharedPreferences
import app.logging.Logger
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class SafePreferencesDelegate(
    private val context: Context,
    private val name: String,
) : ReadOnlyProperty<Any?, SharedPreferences?> {

    private var preferences: SharedPreferences? = null

    private val mode = Context.MODE_PRIVATE

    override fun getValue(thisRef: Any?, property: KProperty<*>): SharedPreferences? {
        return try {
            preferences ?: context.getSharedPreferences(name, mode).also {
                preferences = it
            }
        } catch (ex: IllegalStateException) {
            Logger.broadcaster.error("safeSharedPreferences.get: $name", ex)
            null
        }
    }
}
