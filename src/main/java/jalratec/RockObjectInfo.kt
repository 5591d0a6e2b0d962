/*
 * Holds a rock's catalog record: the same fields as ShortRockObjectInfo, plus nullable gemology
 * content.
 */
package jalratec

data class RockObjectInfo(
    val id: Long,
    val serverObjectId: String,
    val name: String?,
    val cname: String?,
    val category: String?,
    val commonNames: List<String>,
    val image: String?,
    val loadTs: Long,
    val ref: String?,
    val groups: List<ContentGroup>,
    val zodiacTags: List<RockSimilarItem>,
    val birthTags: List<BirthTag>,
    val content: Gemology?,
)
