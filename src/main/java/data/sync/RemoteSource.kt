package data.sync

/**
 * The stored collections sync timestamp (Kotlin form of the decompiled RemoteSource.java).
 * store() forgets the timestamp and delete(ts) saves it; the names are the implementer's.
 */
interface RemoteSource {

    suspend fun fetchState(): Timestamp?

    suspend fun store()

    suspend fun delete(timestamp: String)
}
