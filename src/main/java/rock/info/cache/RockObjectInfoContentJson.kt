/*
 * Serializable JSON shape of a cached rock content file, with both content versions optional and
 * null by default.
 */
package rock.info.cache

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name stays fixed even if this class moves to another package.
 */
@Serializable
@SerialName("rock.identifier.features.rock_info.data.datasource.local.content.RockObjectInfoContentJson")
data class RockObjectInfoContentJson(
    val contentV1: ContentV1? = null,
    val contentV2: ContentV2? = null
)
