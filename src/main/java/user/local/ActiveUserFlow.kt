/*
 * Turns a database flow of the current user row into a flow of AuthState, passing every emission,
 * null included, through CurrentUserDbMapping.
 */
package user.local

import model.AuthState
import app.db.objectinfo.CurrentUserDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveUserFlow(private val upstream: Flow<CurrentUserDb?>) : Flow<AuthState> {
    override suspend fun collect(collector: FlowCollector<AuthState>) {
        upstream.collect { dbUser ->
            collector.emit(CurrentUserDbMapping.toAuthState(currentUserDb = dbUser))
        }
    }
}
