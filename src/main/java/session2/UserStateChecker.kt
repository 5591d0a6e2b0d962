package session2

import java.util.UUID

/**
 * Whether the user's plan allows more collections or rocks (Kotlin form of the decompiled
 * UserStateChecker.java, same members under the implementer's names).
 */
interface UserStateChecker {
    suspend fun canAddNewCollection(): Boolean

    /** Whether [count] more rocks fit into the collection [collectionId]; [rockId] may be null. */
    suspend fun canAddRocksToCollection(collectionId: UUID, rockId: UUID?, count: Int): Boolean
}
