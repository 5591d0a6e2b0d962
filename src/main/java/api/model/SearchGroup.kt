package api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A popular group searched by POST /content/search/group. */
@Serializable
enum class SearchGroup {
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
