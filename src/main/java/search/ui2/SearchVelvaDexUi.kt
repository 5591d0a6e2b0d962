/*
 * Carries one search result row: server id, display texts, rock image, zodiac and birth tags, and
 * the query that produced it.
 */
package search.ui2

import app.dialog2.ImageContent
import app.dialog2.UiText
import app.tags.BirthTag
import app.tags.ZodiacTag

data class SearchVelvaDexUi(
    val serverObjectId: String,
    val name: UiText,
    val rockImage: ImageContent,
    val category: UiText,
    val zodiacTags: List<ZodiacTag>,
    val birthTags: List<BirthTag>,
    val searchQuery: String
)
