package api.request

import kotlinx.serialization.Serializable

/** A user's report about a recognized rock: the text, the recognition's timestamp and the rock. */
@Serializable
data class FeedbackRequest(
    val text: String,
    val trackingTs: Long,
    val serverObjectId: String,
)
