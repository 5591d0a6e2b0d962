/*
 * Saves server-time data each time an observed token changes, encrypting both values through
 * CryptoStore into "server_time_preferences"; the ReentrantLock serialises concurrent callbacks.
 */
package app.crypto

import android.content.Context
import app.config2.ServerTimeData
import data.secure.SafePreferencesDelegate
import data.secure.putEncryptedString
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class ServerTimeStorage(context: Context, private val cryptography: CryptoStore) : TokenObserver {
    private val preferences by SafePreferencesDelegate(context, "server_time_preferences")
    private val lock = ReentrantLock()

    override fun onTokenChanged(serverTimeData: ServerTimeData) {
        lock.withLock {
            preferences?.edit()?.apply {
                putEncryptedString(cryptography, "elapsed_time", serverTimeData.startTime.toString())
                // Server time is stored as epoch milliseconds and startTime as its toString()
                // form; apply() writes asynchronously, and null preferences drop the update.
                putEncryptedString(cryptography, "server_time", serverTimeData.serverTime.toEpochMilli().toString())
                apply()
            }
        }
    }
}
