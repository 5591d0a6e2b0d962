package app.stats

/**
 * Each count is delivered as an Int by a suspend call (Kotlin form of the decompiled
 * StatsSource.java, same members).
 */
interface StatsSource {
    suspend fun countAll(): Int

    suspend fun countUnsynced(): Int

    suspend fun countDeleted(): Int
}
