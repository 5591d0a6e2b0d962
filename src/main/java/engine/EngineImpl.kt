/*
 * Picks one banner for a screen and returns the url it should open, recording events and
 * impressions along the way. process narrows the configured banners by screen, urls and both rule
 * processors, then orders them with BannerComparator and merges banners that share a uuid. It then
 * walks the banners, doing a weighted mask pick driven by each banner's event count. getUrlIdx
 * chooses which of the winner's urls to use: either a stored fixed url or a position that cycles
 * with the impression count through a possibly shuffled order. trackImpression records the winner
 * and its same-uuid, same-urls banners on other screens, keeping that order as a seed until a
 * cycle ends.
 */
package engine

import app.events.UrlMatcher
import app.preferences.PreferenceManager2
import app.region.AppInfoHelper
import app.banner.BannerResponse
import rule.FilterRule
import app.urls.UrlSet
import urlconfig.UrlCount
import rules.FilterRuleProcessors
import rules.MetaRuleProcessors
import rules.rulesPassed
import app.event.EventRepository
import app.event.ImpressionRepository
import outcome.SnError

class EngineImpl(
    val eventMetaFilters: ArrayList<BannerResponse>,
    val impressionRepository: ImpressionRepository,
    val eventRepository: EventRepository,
    val metaRuleProcessors: MetaRuleProcessors,
    val filterRuleProcessors: FilterRuleProcessors,
    val appInfoHelper: AppInfoHelper,
)
{
    suspend fun process(targetScreen: String): String?
    {
        val candidates = eventMetaFilters
            .filter { it.uuid.isNotEmpty() }
            .filter { it.name == targetScreen }
        if (candidates.isEmpty()) throw SnError.ConfigNotFound(targetScreen)

        val metaMatches = candidates.filter { it.urls.size > 0 }
        if (metaMatches.isEmpty()) throw SnError.NoActiveUrl
        // A banner survives only if rulesPassed accepts the results of all its fallbacks, and the
        // next line does the same for its filters.
        val metaFiltersMatches = metaMatches.filter { bannerResponse -> rulesPassed(bannerResponse.fallbacks.map { metaRuleProcessors.process(it, bannerResponse) }) }
        val filteredEventMetaFilter = metaFiltersMatches.filter { event -> rulesPassed(event.filters.map { filterRuleProcessors.process(it) }) }
        // Banners with at least one real filter beat catch-all Default ones; only if none exist do
        // the Default-only banners compete.
        val basicFiltersMatches = filteredEventMetaFilter.filter { it.filters.any { it !is FilterRule.Default } }
        val filteredByPriority = (basicFiltersMatches.ifEmpty { filteredEventMetaFilter })
            .let { it.sortedWith(BannerComparator()) }
        if (filteredByPriority.isEmpty()) throw SnError.NoMatchingBanner

        val banners = ArrayList<BannerResponse>()
        // A banner with uuid "what_is_new" is moved to the front of the mutable list, which is the
        // list the selection loop walks; the conflict search below still scans the sorted list.
        val whatIsNewBanner = filteredByPriority.filter { it.uuid == "what_is_new" }.getOrNull(0)
        val filteredByPriorityMutable = filteredByPriority.toMutableList()
        if (whatIsNewBanner != null) {
            filteredByPriorityMutable.remove(whatIsNewBanner)
            filteredByPriorityMutable.add(0, whatIsNewBanner)
        }

        // Banners sharing id and group are merged into one banner holding all their urls
        var conflictedBanners: List<BannerResponse> = listOf()
        run topLoop@{
            filteredByPriority.forEach { current ->
                val isDefault = current.filters.contains(FilterRule.Default)
                if (!isDefault)
                {
                    // Every candidate already has name == targetScreen, so this groups by uuid
                    // alone. When current is Default, the previous group is kept and checked
                    // again.
                    conflictedBanners = filteredByPriority.filter { it.uuid == current.uuid && it.name == current.name }
                }
                if (conflictedBanners.size > 1)
                {
                    return@topLoop
                }
            }
        }
        if (conflictedBanners.size > 1)
        {
            val forMerge = conflictedBanners.first()
            val urls = ArrayList<UrlCount>()
            conflictedBanners.forEach { urls.addAll(it.urls.urls) }
            val mergedUrls = UrlSet(urls)
            val merged = forMerge.copy(urls = mergedUrls)
            // The merged banner is appended at the end, so it is tried after every other remaining
            // banner.
            filteredByPriorityMutable.removeAll(conflictedBanners)
            filteredByPriorityMutable.add(merged)
        }
        var selected: BannerResponse? = null

        // The map is eager, so the event counts of all banners are read before any trackEvent call
        // in the loop.
        for ((bannerEvents, selectionValue) in filteredByPriorityMutable.map { Pair(it, eventRepository.getEventCount(it)) })
        {
            // Weighted pick: the first mask whose cumulative weight exceeds the selection
            val mask = if (bannerEvents.masks.map { it.weight }.sum() == 0) bannerEvents.masks.last() else {
                // For example, with weights [1, 3] and an event count of 6, selection is 6 % 4 =
                // 2. The border reaches 1 and then 4, and 4 > 2 picks the second mask.
                val selection = selectionValue % bannerEvents.masks.sumOf { it.weight }
                var border = 0
                bannerEvents
                    .masks
                    .firstNotNullOfOrNull { mask ->
                        border += mask.weight
                        if (border > selection) mask else null
                    } ?: bannerEvents.masks.last()
            }
            // A disabled or zero-weight mask still records an event for its banner, so its count
            // advances before the next banner is tried.
            if (mask.enabled && mask.weight > 0)
            {
                eventRepository.trackEvent(bannerEvents)
                selected = bannerEvents
                break
            }
            else
            {
                eventRepository.trackEvent(bannerEvents)
            }
        }
        if (selected == null && filteredByPriorityMutable.isNotEmpty()) throw SnError.NoMatchingBanner
        banners.clear()
        // These are banners on other screens with the same uuid and urls; they later get the same
        // impression and seed as the winner.
        banners.addAll(eventMetaFilters.filter { it.uuid == selected?.uuid && it.urls == selected?.urls && it.name != selected?.name }.toList())

        if (selected == null) return null

        // The url positions are shuffled only when randomize is set. This order becomes the seed
        // if no stored seed exists.
        val urls = (0 until selected.urls.size).toList()
            .let { if (selected!!.randomize) it.shuffled() else it }
        val urlIdx = getUrlIdx(selected, urls)
        appInfoHelper.updateAppInfo()
        val seed = impressionRepository.getLastImpression(selected)?.seed ?: urls

        trackImpression(selected, 0L, seed)

        banners.forEach {
            trackImpression(it, 0L, seed)
        }
        // An index of -1 from getUrlIdx means a fixed url is already stored for this uuid, so that
        // stored url is returned.
        val url = if (urlIdx == -1) PreferenceManager2.getFixUrl(selected!!.uuid) else selected!!.urls.url(urlIdx)
        return if (!UrlMatcher.isLinkUrl(url)) throw SnError.NoActiveUrl else url
    }


    /**
     * With fixurl set, the first call stores a url (the seed's first position, or position 0 if
     * not randomized), and later calls return -1 while that stored url is non-empty.
     */
    suspend fun getUrlIdx(selected: BannerResponse, urls: List<Int>): Int
    {
        if (selected.fixurl)
        {
            val fixUrl = PreferenceManager2.getFixUrl(selected.uuid)
            if (!fixUrl.isNullOrEmpty()) return -1
            if (selected.randomize)
            {
                val lastImpression = impressionRepository.getLastImpression(selected)
                val idx = lastImpression?.seed ?: urls
                PreferenceManager2.setFixUrl(selected.uuid, selected.urls.url(idx[0]))
                return idx[0]
            }
            else
            {
                PreferenceManager2.setFixUrl(selected.uuid, selected.urls.url(0))
                return 0
            }
        }
        else
        {
            return if (selected.randomize)
            {
                val lastImpressionCount = impressionRepository.getImpressionsCount(selected)
                val lastImpression = impressionRepository.getLastImpression(selected)
                val idx = lastImpression?.seed ?: urls
                // For example, with seed [2, 0, 1] and 4 impressions, 4 % 3 = 1 gives position 0.
                idx[lastImpressionCount % selected.urls.size]
            }
            else if (selected.fixurl || selected.randomize)
            {
                throw SnError.InvalidAppState("Unexpected app state: incorrect combination of fixUrl/randomize parameters")
            }
            else
            {
                // The impression count walks the urls cyclically, as in the randomized branch.
                val lastData = impressionRepository.getImpressionsCount(selected)
                // With 5 impressions and 2 urls, the result is 5 % 2 = 1.
                lastData % selected.urls.size
            }
        }
    }

    /**
     * This is true on the last impression of a cycle, when count + 1 is a multiple of the url
     * count, and only for non-fixurl banners. For example, with 3 urls and a count of 2, it is
     * true.
     */
    suspend fun isNeedToShuffle(selected: BannerResponse): Boolean
    {
        val impressionsCount = impressionRepository.getImpressionsCount(selected)
        return !((impressionsCount + 1) % selected.urls.size != 0 || selected.fixurl)
    }

    suspend fun trackImpression(
        selected: BannerResponse,
        time: Long,
        seed: List<Int>)
    {
        // At the end of a cycle the impression is stored with a null seed, so the next `?.seed ?:
        // urls` lookup can fall back to a freshly built, possibly reshuffled order.
        if (isNeedToShuffle(selected)) impressionRepository.trackImpression(selected, time, null) else impressionRepository.trackImpression(selected, time, seed)
    }
}
