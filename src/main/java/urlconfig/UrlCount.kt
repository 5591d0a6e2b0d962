/*
 * Serializable pair of a URL string and an integer count, under a fixed serial name.
 */
package urlconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.sollebex.lib.core.config.domain.entities.url.UrlCount")
data class UrlCount(val url: String, val count: Int)
