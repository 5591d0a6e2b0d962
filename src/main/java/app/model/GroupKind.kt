package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A group a content object belongs to ("groups" of WikiRefItemResponse). */
@Serializable
enum class GroupKind {
    @SerialName("zodiac")
    ZODIAC,

    @SerialName("healing")
    HEALING,

    @SerialName("birth_month")
    BIRTH_MONTH,

    @SerialName("magical")
    MAGICAL,

    @SerialName("gems")
    GEMS,
}
