/*
 * Pairs the rocks a search returned with a totalCount that is stored apart from the list's size.
 */
package search

import jalratec.ShortRockObjectInfo

data class SearchRocksResult(
	val rocks: List<ShortRockObjectInfo>,
	val totalCount: Int
)
