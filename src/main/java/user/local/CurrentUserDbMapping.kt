package user.local

import app.db.objectinfo.CurrentUserDb
import model.AuthProvider
import model.AuthState

/** Maps the stored user row to the profile the app works with. */
object CurrentUserDbMapping {

    /** No row: UnsetProfile; a provider name the app does not know: UNKNOWN. */
    fun toAuthState(currentUserDb: CurrentUserDb?): AuthState {
        if (currentUserDb == null) return AuthState.UnsetProfile
        return AuthState.LoadedState(
            id = currentUserDb.id,
            name = currentUserDb.displayName,
            email = currentUserDb.email,
            provider = AuthProvider.entries.firstOrNull { it.name == currentUserDb.provider } ?: AuthProvider.UNKNOWN,
            avatar = currentUserDb.avatarUri,
        )
    }
}
