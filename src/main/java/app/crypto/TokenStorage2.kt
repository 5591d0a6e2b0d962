/*
 * Keeps the API token encrypted, with its expiry as plain epoch milliseconds, in the
 * "token_preferences" store and announces each change on tokenFlow. updateToken and clearToken
 * edit the store and then emit; getToken rebuilds TokenData from both entries under a
 * ReentrantLock, which lockAccess lets callers hold across a whole suspend block.
 */
package app.crypto

import android.content.Context
import app.config2.TokenData
import data.secure.SafePreferencesDelegate
import data.secure.getApiToken
import data.secure.putEncryptedString
import java.time.Instant
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class TokenStorage2(context: Context, private val cryptography: CryptoStore) : TokenStorage {
    // Emits the new token on every update, null once it is removed
    private val tokenChannel = MutableSharedFlow<String?>(replay = 0)
    override val tokenFlow: SharedFlow<String?> = tokenChannel.asSharedFlow()

    private val preferences by SafePreferencesDelegate(context, "token_preferences")
    private val lock = ReentrantLock()

    override suspend fun clearToken() {
        preferences?.edit()?.let { preferences ->
            cryptography.deleteKey("api_token")
            preferences.remove("api_token")
            preferences.remove("api_token_iv")
            // One apply() commits all three removals; null preferences skip both clearing and
            // emission.
            preferences.remove("api_token_expire").apply()
            tokenChannel.emit(null)
        }
    }

    override suspend fun updateToken(token: TokenData) {
        preferences?.edit()?.let { preferences ->
            val tokenValue = token.token
            preferences.putEncryptedString(cryptography, "api_token", tokenValue)
            // This apply() commits the encrypted token and the expiry together in one batch.
            preferences
                .putString("api_token_expire", token.expiration.toEpochMilli().toString())
                .apply()

            tokenChannel.emit(tokenValue)
        }
    }

    override fun getToken(): TokenData? {
        return lock.withLock {
            preferences?.let {
                // A missing token or expiry makes getToken return null, and withLock still
                // releases the lock on that early return.
                val token = it.getApiToken(cryptography) ?: return null
                val expiryString = it.getString("api_token_expire", null) ?: return null
                TokenData(
                    token = token,
                    expiration = Instant.ofEpochMilli(expiryString.toLong()),
                )
            }
        }
    }

    // Holds the lock for the whole block, including its suspensions
    override suspend fun <T> lockAccess(block: suspend () -> T): T {
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }
}
