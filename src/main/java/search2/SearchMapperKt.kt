/*
 * Converts one rock record into its search-result UI model: text fields become UiText, the image
 * becomes image content, each tag is mapped to a zodiac or birth tag, and the query is carried
 * along.
 */
package search2

import `in`.toUiText
import app.ui.toImageContent
import app.tags.toBirthTag
import app.tags.toZodiacTag
import jalratec.ShortRockObjectInfo
import search.ui2.SearchVelvaDexUi

fun ShortRockObjectInfo.toSearchState(searchQuery: String): SearchVelvaDexUi = SearchVelvaDexUi(
    serverObjectId = serverObjectId,
    name = name.toUiText(),
    rockImage = image.toImageContent(),
    category = category.toUiText(),
    zodiacTags = zodiacTags.map { toZodiacTag(it) },
    birthTags = birthTags.map { toBirthTag(it) },
    searchQuery = searchQuery
)
