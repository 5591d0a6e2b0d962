package app.event

import app.banner.BannerResponse
import app.event.InMemoryImpressionRepository.Impression

/** How often each banner was picked by the engine. */
interface EventRepository {
    suspend fun trackEvent(request: BannerResponse)
    suspend fun getEventCount(request: BannerResponse): Int
}

/** The impressions of each banner: when, and the url order (seed) in use. */
interface ImpressionRepository {
    suspend fun trackImpression(event: BannerResponse, appVersion: Long, seeds: List<Int>?)
    suspend fun getImpressionsCount(event: BannerResponse): Int
    suspend fun getLastImpression(event: BannerResponse): Impression?
    suspend fun getImpressionsCountInTimeRange(range: LongRange, event: BannerResponse): Int
}
