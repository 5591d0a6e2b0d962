/*
 * Serializable list of URL strings with a repeat count, under a fixed serial name.
 */
package urlconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.sollebex.lib.core.config.domain.entities.url.UrlsCircle")
data class UrlsCircle(val urls: List<String>, val repeats: Int)
