/*
 * Keeps the current user in the database through currentUserDao, exposing it either as a live
 * AuthState flow or as a one-shot read, both mapped by CurrentUserDbMapping.
 */
package user.local

import model.AuthState
import app.db.objectinfo.CurrentUserDb
import rock.identifier.core.database.RockDatabase

class UserLocalDataSourceImpl(
    database: RockDatabase,
) : UserLocalDataSource {

    private val userDao = database.currentUserDao()

    override fun activeUserFlow(): ActiveUserFlow {
        return ActiveUserFlow(userDao.observeCurrentUser())
    }

    /**
     * Insert and update build the same CurrentUserDb from a loaded state, storing the provider by
     * its name; they differ only in the DAO call used.
     */
    override suspend fun AuthState.LoadedState.insertUser() {
        userDao.upsertUser(
            user = CurrentUserDb(
                id = id,
                displayName = name,
                email = email,
                provider = provider.name,
                avatarUri = avatar,
            )
        )
    }

    override suspend fun AuthState.LoadedState.updateUser() {
        userDao.updateUser(
            user = CurrentUserDb(
                id = id,
                displayName = name,
                email = email,
                provider = provider.name,
                avatarUri = avatar,
            )
        )
    }

    override suspend fun getActiveUser(): AuthState {
        return CurrentUserDbMapping.toAuthState(userDao.loadUser())
    }

    override suspend fun clearUsers() {
        userDao.deleteAll()
    }
}
