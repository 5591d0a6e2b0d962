package app.collection.db

import app.db.objectinfo.CurrentUserDb
import kotlinx.coroutines.flow.Flow

/**
 * The stored signed-in user (table CurrentUserDb, at most one row in use).
 */
abstract class CurrentUserDao {

    /** INSERT OR REPLACE. */
    abstract suspend fun upsertUser(user: CurrentUserDb)

    abstract suspend fun updateUser(user: CurrentUserDb)

    /** DELETE FROM CurrentUserDb. */
    abstract suspend fun deleteAll()

    /** SELECT * FROM CurrentUserDb LIMIT 1; null when empty. */
    abstract suspend fun loadUser(): CurrentUserDb?

    /** Same query as loadUser, re-run whenever the table changes. */
    abstract fun observeCurrentUser(): Flow<CurrentUserDb?>
}
