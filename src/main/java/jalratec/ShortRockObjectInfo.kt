/*
 * Holds a rock's catalog record without gemology content, attached to RockInCollection as
 * velvaDex.
 */
package jalratec

data class ShortRockObjectInfo(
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
) {
    /**
     * Fills every field but id with empty, null or zero values.
     */
    constructor(id: Long): this(id, "", null, null, null, emptyList(), null, 0, null, emptyList(), emptyList(), emptyList())
}
