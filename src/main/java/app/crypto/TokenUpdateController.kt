package app.crypto

import api.request.LoginRequest
import app.api.AccountApi
import app.config2.CacheConfig.DEFAULT_TTL
import app.config2.TokenData
import app.auth.listener.AuthStateListener
import java.time.Instant
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class TokenUpdateController(
    private val firebaseTokenProvider: AuthStateListener,
    private val tokenStorage: TokenStorage,
    private val accountService: AccountApi
) {
    private val updateMutex = Mutex()

    suspend fun updateIfNeeded(force: Boolean): Result<Unit> {
        updateMutex.withLock {
            val tokenData = tokenStorage.getToken()
            // Refreshes when forced, when nothing is stored, or once now is within DEFAULT_TTL of
            // expiry. With the 20-minute TTL, a token expiring at 12:00 is refreshed from 11:40.
            if (force || tokenData == null || tokenData.expiration.minus(DEFAULT_TTL) <= Instant.now()) {
                // The refresh runs on one dedicated thread, so the storage lock is taken and released there
                return Executors.newSingleThreadExecutor().asCoroutineDispatcher().use { dispatcher ->
                    withContext(dispatcher) {
                        // Closing the dispatcher through use stops its thread, so each refresh
                        // gets a new one.
                        tokenStorage.lockAccess {
                            return@lockAccess refreshToken(force)
                        }
                    }
                }
            }
        }

        return Result.success(Unit)
    }

    private suspend fun refreshToken(force: Boolean): Result<Unit> {
        return firebaseTokenProvider
            .fetchIdToken(force)
            .mapCatching { firebaseToken ->
                val response = accountService.login(LoginRequest(firebaseToken))
                // response.exp is in epoch seconds, while the storage keeps milliseconds.
                val expirationDate = Instant.ofEpochSecond(response.exp)
                tokenStorage.updateToken(TokenData(response.token, expirationDate))
            }
    }

    suspend fun removeToken() {
        // Shares the mutex with updates, so a removal cannot interleave with a refresh.
        updateMutex.withLock {
            tokenStorage.clearToken()
        }
    }
}
