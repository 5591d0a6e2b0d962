package profile

import app.imaging.ImagingService
import auth.AuthApi
import model.AuthState
import user.local.UserLocalDataSource

/**
 * Sends name, e-mail and avatar to the backend (POST /account/profile). An avatar on the device
 * (content:, file: or a path) goes as Base64 through [imagingService]; a URL goes as is; without
 * an avatar the backend keeps its own. The backend's answer is then kept on the device, with the
 * local id and sign-in provider, which the backend does not know.
 */
class UpdateUserProfileUseCaseImpl(
    private val localDataSource: UserLocalDataSource,
    private val remoteDataSource: AuthApi,
    private val imagingService: ImagingService,
) : UpdateUserProfileUseCase {

    override suspend fun invoke(profile: AuthState.LoadedState): Result<Unit> {
        val avatar = profile.avatar
        val result = when {
            avatar == null -> remoteDataSource.updateCurrentUser(profile.name, profile.email)
            avatar.isLocalImage() -> {
                val encoded = imagingService.encodeToBase64(avatar)
                    ?: return Result.failure(IllegalStateException("The avatar could not be read"))
                remoteDataSource.updateCurrentUser(profile.name, profile.email, encoded)
            }
            else -> remoteDataSource.updateCurrentUser(profile.name, profile.email, avatar)
        }
        return result.map { remoteProfile ->
            // The stored row's id: a profile that was just inserted still carries the default 0.
            val localId = (localDataSource.getActiveUser() as? AuthState.LoadedState)?.id ?: profile.id
            val saved = remoteProfile.copy(id = localId, provider = profile.provider)
            with(localDataSource) { saved.insertUser() }
        }
    }

    private fun String.isLocalImage(): Boolean =
        startsWith("content:") || startsWith("file:") || startsWith("/")
}
