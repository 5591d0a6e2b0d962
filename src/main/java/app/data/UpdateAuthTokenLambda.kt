/*
 * Suspend function object that has the repository's remote API manager update its authorization
 * token, passing forceRefresh through unchanged.
 */
package app.data

import kotlinx.coroutines.CoroutineScope

class UpdateAuthTokenLambda(
    private val repository: UserAuthRepositoryImpl,
    private val forceRefresh : Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        repository.remoteApiManager.updateAuthorizationToken(forceRefresh)
    }
}
