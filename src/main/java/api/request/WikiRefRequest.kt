/*
 * Defines a serializable request that lists gid items, each pairing a rock type with an id, plus a
 * language value; secondary constructors supply English and stone defaults.
 */
package api.request

import api.model.RecognitionBackend
import app.model.RockType
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.request.WikiRefRequest")
data class WikiRefRequest(
    val gid: List<GidItem>,
    val lang: RecognitionBackend,
) {
    /**
     * Sets lang to RecognitionBackend.EN; it accepts only an ArrayList, so other List types must
     * use the two-argument constructor.
     */
    constructor(gid: ArrayList<GidItem>) : this(gid, RecognitionBackend.EN)

    @Serializable
    @SerialName("rock.identifier.core.api.model.request.WikiRefRequest.GidItem")
    data class GidItem(
        // Optional when decoding, but always written when encoding
        @OptIn(ExperimentalSerializationApi::class)
        @EncodeDefault
        val type: RockType = RockType.STONE,
        val id: String,
    ) {
        // Lets callers write GidItem(id) positionally, since the primary's default sits on the
        // first parameter and a single positional argument would land on type.
        constructor(id: String) : this(RockType.STONE, id)
    }
}
