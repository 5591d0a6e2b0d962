/*
 * Defers a profile update without an avatar: invoke forwards the stored request to setProfile on
 * the explicit-nulls API and returns its ProfileResponse.
 */
package api.manager

import api.request.UpdateProfileNoAvatarRequest
import app.model.response.ProfileResponse

internal class UpdateProfileLambda(
    private val manager: RemoteApiManagerImpl,
    private val profile: UpdateProfileNoAvatarRequest
) : suspend () -> ProfileResponse {
    override suspend fun invoke(): ProfileResponse {
        return manager.rockServiceApiExplicitNulls.setProfile(profile)
    }
}
