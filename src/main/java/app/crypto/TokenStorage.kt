package app.crypto

import app.config2.TokenData
import kotlinx.coroutines.flow.Flow

/** Keeps the API token (encrypted) and guards its refresh. */
interface TokenStorage {

    /** Emits the new token on each update, null once it is cleared. */
    val tokenFlow: Flow<String?>

    /** The stored token, or null unless both token and expiry are stored. */
    fun getToken(): TokenData?

    /** Removes the stored token. */
    suspend fun clearToken()

    suspend fun updateToken(token: TokenData)

    /** Runs [block] while holding the storage lock. */
    suspend fun <T> lockAccess(block: suspend () -> T): T
}
