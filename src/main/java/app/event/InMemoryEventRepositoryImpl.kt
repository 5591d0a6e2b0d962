/*
 * Counts banner impressions persisted through PreferenceManager2, keyed by banner name, uuid and
 * URL list together. trackEvent loads the stored list, takes the matching entry or a fresh
 * zero-count one, and writes the list back with that entry's count raised by one; getEventCount
 * runs the same lookup and only reads.
 */
package app.event

import app.banner.BannerResponse
import app.preferences.PreferenceManager2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import urlconfig.UrlCount

class InMemoryEventRepositoryImpl : EventRepository {

    override suspend fun trackEvent(request: BannerResponse) {
        val impressions = PreferenceManager2.getImpressions().toMutableList()
        val event =
            findEvent(request.name, request.uuid, request.urls.urls)

        val updateEvent = InMemoryEvent(
            eventName = event.eventName,
            metaUuid = event.metaUuid,
            urlsCountList = event.urlsCountList,
            count = event.count.inc()
        )

        // Removes the first entry equal to the found one by data-class equality; for a new
        // zero-count event nothing matches and the list is unchanged, so a count of 2 becomes 3
        // and a new event starts at 1.
        impressions.remove(event)
        impressions.add(updateEvent)
        PreferenceManager2.setImpressions(impressions)
    }

    override suspend fun getEventCount(request: BannerResponse): Int {
        val event =
            findEvent(request.name, request.uuid, request.urls.urls)
        return event.count
    }

    suspend fun findEvent(
        eventName: String,
        metaUuid: String,
        urlsCountList: List<UrlCount>
    ): InMemoryEvent {
        val impressions = PreferenceManager2.getImpressions()

        // Returns the first match, comparing URL lists element by element, so the same banner with
        // different URLs is counted separately.
        return impressions.find {
            it.metaUuid == metaUuid
                    && it.eventName == eventName
                    && it.urlsCountList == urlsCountList
        } ?: InMemoryEvent(
            eventName = eventName,
            metaUuid = metaUuid,
            urlsCountList = urlsCountList,
            count = 0
        )
    }

    @Serializable
    @SerialName("com.sollebex.lib.core.config.domain.repositories.InMemoryEventRepositoryImpl.InMemoryEvent")
    data class InMemoryEvent(
        val eventName: String,
        val metaUuid: String,
        val urlsCountList: List<UrlCount>,
        val count: Int
    )
}
