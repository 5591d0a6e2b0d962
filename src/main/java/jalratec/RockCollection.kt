package jalratec

import java.util.UUID

sealed class RockCollection {
    abstract val id: Long
    abstract val localId: UUID
    abstract val rocks: List<RockInCollection>

    /**
     * Keeps only entries that are not soft-deleted and have velvaDex attached. Returns a new
     * mutable list, which is empty when none qualify.
     */
    fun getValidRocks(): ArrayList<RockInCollection> {
        return rocks
            .filter { !it.isDeleted && it.velvaDex != null }
            .let(::ArrayList)
    }

    /**
     * Without an explicit localId, every Saved instance shares this same fixed UUID.
     */
    data class Saved(
        override val id: Long = 0,
        override val localId: UUID = UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF"),
        override val rocks: List<RockInCollection>,
    ) : RockCollection()


    /**
     * @param id id of the collection
     * @param name name of collection
     * @param createdAt create time of the collection
     * @param rocks a list of rock in the collection
     * @param isSynced has synced to server
     * @param localId uuid of the collection
     * */
    data class User(
        override val id: Long,
        override val localId: UUID,
        val name: String?,
        val createdAt: Long,
        override val rocks: List<RockInCollection>,
        val isDeleted: Boolean,
        val isSynced: Boolean,
    ) : RockCollection() {
        /**
         * For a collection that is not yet stored: id is 0 and isDeleted is false.
         */
        constructor(
                localId: UUID,
        name: String?,
        createdAt: Long,
        rocks: List<RockInCollection>,
        isSynced: Boolean,
        ): this(
            id = 0,
            localId = localId,
            name = name,
            createdAt = createdAt,
            rocks = rocks,
            isDeleted = false,
            isSynced = isSynced
        )
    }
}
