package search2

import common.textOf
import common.toImageContent
import mappers.toBirthTag
import mappers.toSimilar
import jalratec.ShortRockObjectInfo
import search.ui2.SearchVelvaDexUi

/**
 * Every mapped item keeps the query it was produced for, as given by the caller.
 */
fun ShortRockObjectInfo.toSearchState(searchQuery: String): SearchVelvaDexUi = SearchVelvaDexUi(
    id = serverObjectId,
    title = name.textOf(),
    photo = image.toImageContent(),
    subtitle = category.textOf(),
    signsList = zodiacTags.map { it.toSimilar() },
    birthSigns = birthTags.map { it.toBirthTag() },
    searchQuery = searchQuery
)
