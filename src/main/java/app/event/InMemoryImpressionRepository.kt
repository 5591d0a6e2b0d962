/*
 * Records banner impressions and answers count and recency queries over them, keeping no state of
 * its own. Each track call loads the full stored list from PreferenceManager2, appends one
 * timestamped entry and writes the whole list back. Each query goes through findImpressions, which
 * reloads that list and keeps only the entries that match the banner.
 */
package app.event

import app.banner.BannerResponse
import app.preferences.PreferenceManager2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class InMemoryImpressionRepository : ImpressionRepository {

    override suspend fun trackImpression(
        event: BannerResponse,
        appVersion: Long,
        seeds: List<Int>?
    ) {

        // The old entries are copied first and the new one is appended, so stored order stays
        // oldest to newest.
        val oldImpressions = PreferenceManager2.getImpressions2()
        val updatedImpressions: MutableList<Impression> = mutableListOf()

        updatedImpressions.addAll(oldImpressions)
        updatedImpressions.add(
            Impression(
                event.name,
                event.uuid,
                event.filtersHash,
                seeds,
                appVersion,
                System.currentTimeMillis()
            )
        )

        PreferenceManager2.setImpressions2(updatedImpressions)
    }

    override suspend fun getImpressionsCount(event: BannerResponse): Int {
        return findImpressions(event).size
    }

    override suspend fun getLastImpression(event: BannerResponse): Impression? {
        // Returns null when nothing matches; on equal timestamps maxByOrNull keeps the first,
        // earlier-stored entry.
        return findImpressions(event).maxByOrNull {
            it.timestamp
        }
    }

    override suspend fun getImpressionsCountInTimeRange(
        range: LongRange,
        event: BannerResponse
    ): Int {
        return findImpressions(event).filter {
            // LongRange includes both ends, so 1000..2000 counts an impression stamped 2000.
            it.timestamp in range
        }.size
    }

    suspend fun findImpressions(event: BannerResponse): List<Impression> {
        return PreferenceManager2.getImpressions2().filter {
            // All three fields must match, so the same banner name with a different filtersHash is
            // counted separately.
            it.eventName == event.name && it.metaUuid == event.uuid && it.filterUuid == event.filtersHash
        }
    }

    /**
     * The serialized type name comes from this annotation, not from the class's own qualified
     * name.
     */
    @Serializable
    @SerialName("com.sollebex.lib.core.config.domain.repositories.InMemory2ImpressionRepositoryImpl.InMemory2Impression")
    data class Impression(
        val eventName: String,
        val metaUuid: String,
        val filterUuid: String,
        val seed: List<Int>?,
        val appVersion: Long,
        val timestamp: Long
    ) {
        /**
         * Prints under the InMemory2Impression label, with a null seed shown as "null".
         */
        override fun toString(): String {
            return "InMemory2Impression(eventName=" + eventName + ", metaUuid=" + metaUuid + ", filterUuid=" + filterUuid +
                ", seed=" + seed + ", appVersion=" + appVersion + ", timestamp=" + timestamp + ")"
        }
    }

}
