package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Kind of a content object ("type" / "category"). */
@Serializable
enum class RockType(val key: String) {
    @SerialName("stone")
    STONE("stone"),
}
