/*
 * Groups the zodiac and birth tags for rocks; both default to empty lists, so either can be left
 * out.
 */
package search

import jalratec.BirthTag
import jalratec.RockSimilarItem

data class SearchRocksTags(
	val zodiacTags: List<RockSimilarItem> = emptyList(),
	val birthTags: List<BirthTag> = emptyList()
)
