/*
 * Defers a full profile update: invoke sends the stored UpdateProfileRequest through updateProfile
 * on the explicit-nulls API and returns the ProfileResponse.
 */
package api.manager

import api.request.UpdateProfileRequest
import app.model.response.ProfileResponse

internal class UpdateProfileResultLambda(
    private val manager: RemoteApiManagerImpl,
    private val updateRequest: UpdateProfileRequest
) : suspend () -> ProfileResponse {
    override suspend fun invoke(): ProfileResponse {
        return manager.rockServiceApiExplicitNulls.updateProfile(updateRequest)
    }
}
