/*
 * Runs as a plain JVM test with no Android runtime. parse feeds JSON text through JsonMetaItem
 * decoding into ConfigMapper, and the tests check the responses it builds. FilterRuleProcessors is
 * then given hand-built user, subscription, device and region helpers, and the tests check whether
 * each FilterRule passes. A captured flag lets one test flip the subscription state between
 * checks.
 */
package engine

import android.content.Context
import app.config.jsonmeta.Config
import app.config.jsonmeta.JsonMetaItem
import app.events.Logger
import app.mapping.ConfigMapper
import app.region.DeviceInfoHelper
import app.region.RegionHelper
import app.region.SubscriptionInfoHelper
import app.region.UserInfoHelper
import condition.RegionType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import outcome.SnError
import rule.FilterRule
import rule.MetaRule
import rules.FilterRuleProcessors

/** The banner config's parsing and the filter rules the engine picks banners by. */
class BannerRulesTest {

    /**
     * Discards all log output, so parsing and rule checks run without side effects.
     */
    private val logger = object : Logger {
        override fun logDebug(tag: String, message: String) {}
        override fun logException(tag: String, message: String?, exception: Exception?) {}
        override fun logSnError(tag: String, snError: SnError) {}
    }

    /**
     * Decodes the JSON as a list of meta items, adds them all to an empty Config, and maps that
     * Config into banner responses.
     */
    private fun parse(json: String) =
        ConfigMapper.parseConfig(Config().apply { addAll(Json.decodeFromString<List<JsonMetaItem>>(json)) }, logger)

    @Test
    fun regionalFilterKeepsCountryCodesAndReadsRegionTypes() {
        // One meta item with one regional filter whose detection type is ALL.
        val banners = parse(
            """[{"meta":{"uuid":"u","events":{"e":"ON=1"},"urls":["a"],"ignore":"1",
               "filters":[{"regionsType":["CC"],"regions":["DE","AT"],"regionsDetection":["IP","SIM"],
               "regionsDetectionType":"ALL","urls":["2|b"]}]}}]"""
        )
        // One response per filter, then the unfiltered one; "ignore" switches the item off.
        assertEquals(2, banners.size)
        // single() fails unless the filtered response carries exactly one filter.
        val regional = banners[0].filters.single() as FilterRule.Regional
        assertEquals(listOf("DE", "AT"), regional.regions)
        // The "CC" region type reads as RegionType.Multiple.
        assertEquals(listOf(RegionType.Multiple), regional.regionTypes)
        // The filter's one "2|b" entry yields two URLs.
        assertEquals(2, banners[0].urls.size)
        // The unfiltered response is the default case, and "ignore" becomes its Disabled fallback.
        assertEquals(listOf(FilterRule.Default), banners[1].filters)
        assertEquals(listOf(MetaRule.Disabled), banners[1].fallbacks)
    }

    @Test
    fun regionAndSubscriptionFilters() = runBlocking {
        // The helper's lambda reads this var on each call, so setting it later changes the
        // subscription answer without rebuilding the processors.
        var premium = false
        // The network reports DE, the locale reports US, and there is no SIM country.
        val processors = FilterRuleProcessors(
            UserInfoHelper(), SubscriptionInfoHelper { premium }, DeviceInfoHelper(), region(ip = "DE", locale = "US"), logger
        )
        // Builds a Multiple-type regional rule over the given regions; all picks the All detection
        // type, otherwise Any.
        fun regional(vararg regions: String, detections: List<condition.RegionDetection>, all: Boolean = false) =
            FilterRule.Regional(
                listOf(RegionType.Multiple), detections, regions.toList(), null,
                if (all) condition.RegionDetectionType.All else condition.RegionDetectionType.Any, emptyList()
            )
        val ip = listOf(condition.RegionDetection.Network)
        // With these two detections the rules see DE and US.
        val ipAndLocale = listOf(condition.RegionDetection.Network, condition.RegionDetection.Timezone)
        // The network's DE is among the listed regions.
        assertTrue(processors.process(regional("DE", "AT", detections = ip)))
        // The network's DE is not listed.
        assertFalse(processors.process(regional("US", detections = ip)))
        // Any detection may match; with All, every detected country must be listed.
        assertTrue(processors.process(regional("US", detections = ipAndLocale)))
        // Under All, the detected DE is missing from the list, so the rule fails.
        assertFalse(processors.process(regional("US", detections = ipAndLocale, all = true)))
        // The rule passes only while the user is not premium.
        assertTrue(processors.process(FilterRule.SubscriptionBased))
        premium = true
        assertFalse(processors.process(FilterRule.SubscriptionBased))
    }

    /**
     * Fixed answers for every lookup; the two suspend preloads do nothing.
     */
    private fun region(ip: String, locale: String) = object : RegionHelper {
        override suspend fun preloadUserLocation() {}
        override fun getSimCountryCode(forceRefresh: Boolean): String? = null
        override fun getLocaleCountry(forceRefresh: Boolean) = locale
        override fun getIpCountryCode() = ip
        override fun getRegionCode() = "Bavaria"
        override suspend fun prefetchRegion(logger: Logger, context: Context) {}
    }
}
