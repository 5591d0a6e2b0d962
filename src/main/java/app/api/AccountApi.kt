/*
 * Retrofit declarations for reading, changing and deleting the account profile and for logging in.
 * Each suspend call returns the decoded body, and Retrofit throws rather than returning when the
 * status is not successful.
 */
package app.api

import api.request.LoginRequest
import api.request.UpdateProfileNoAvatarRequest
import api.request.UpdateProfileRequest
import app.annotations.Unauthorized
import app.model.response.LoginResponse
import app.model.response.ProfileResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountApi {

    @GET("/account/profile")
    suspend fun getProfile(): ProfileResponse

    @POST("/account/profile")
    suspend fun updateProfile(
        @Body request: UpdateProfileRequest,
    ): ProfileResponse

    /**
     * Same method and path as updateProfile. Only the body type differs, so the request class the
     * caller builds picks the variant.
     */
    @POST("/account/profile")
    suspend fun setProfile(
        @Body request: UpdateProfileNoAvatarRequest,
    ): ProfileResponse

    @DELETE("/account/profile")
    suspend fun deleteProfile()

    /**
     * The only call here marked Unauthorized; the others carry neither marker.
     */
    @Unauthorized
    @POST("/account/login")
    suspend fun login(
        @Body request: LoginRequest,
    ): LoginResponse
}
