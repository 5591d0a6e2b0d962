package app.model.response

import kotlinx.serialization.Serializable

/**
 * The rock details of a content JSON (RockObjectInfoResponse.article). Only the member read so far
 * (VelvaDexRemoteDataSourceImpl); the profile fields MineralMapper reads are added with the rock
 * profile job.
 */
@Serializable
data class MineralPayload(
    val category: String? = null,
)
