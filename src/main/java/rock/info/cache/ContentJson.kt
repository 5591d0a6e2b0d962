package rock.info.cache

import app.model.response.MineralPayload
import kotlinx.serialization.Serializable

/** Stored V1 content: header/text rows and the wiki link. */
@Serializable
data class ContentV1(
    val items: List<Item>? = null,
    val source: String? = null,
) {
    @Serializable
    data class Item(val key: String? = null, val value: String? = null)
}

/** Stored V2 content has the server article's shape. */
typealias ContentV2 = MineralPayload
