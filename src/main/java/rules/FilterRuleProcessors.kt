/*
 * Decides whether a FilterRule passes and returns true or false from process. Default rules pass,
 * and user info and subscription rules pass only when their helper returns null. A regional rule
 * takes one region type and derives a country code from the region, locale, IP or SIM helpers,
 * depending on Single or Multiple type and Any or All detection. It passes only if that code is in
 * the rule's regions and the current region code is not excluded.
 */
package rules

import app.events.Logger
import app.region.DeviceInfoHelper
import app.region.RegionHelper
import app.region.SubscriptionInfoHelper
import app.region.UserInfoHelper
import condition.AdditionalCondition
import condition.RegionDetection
import condition.RegionDetectionType
import condition.RegionType
import rule.FilterRule

class FilterRuleProcessors(
    private val userInfoHelper: UserInfoHelper,
    private val subscriptionInfoHelper: SubscriptionInfoHelper,
    private val deviceInfoHelper: DeviceInfoHelper,
    private val regionHelper: RegionHelper,
    private val logger: Logger
) {
    suspend fun process(filterRule: FilterRule): Boolean {
        return when(filterRule) {
            is FilterRule.Default -> true
            is FilterRule.UserInfoBased -> {
                val info = userInfoHelper.userInfo()
                null == info
            }
            is FilterRule.SubscriptionBased -> {
                val info = subscriptionInfoHelper.subscriptionInfo()
                null == info
            }
            is FilterRule.Regional -> {
                // regionTypes must not be empty, because first() throws NoSuchElementException on
                // an empty list; regions also needs an entry wherever first() or last() is
                // reached.
                val r = filterRule.regionTypes
                val d = filterRule.detections
                when {
                    // More than one region type fails the rule at once, before any helper is
                    // called.
                    r.size > 1 -> false
                    // A Single region type combined with Sim or Network detection fails the rule,
                    // since the Single branch below asks no helper except getRegionCode.
                    r.first() is RegionType.Single &&
                        (
                            d.contains(RegionDetection.Sim) ||
                                d.contains(RegionDetection.Network)
                        ) -> false
                    else -> {
                        // This is a non-null String, since isEmpty is called on it; it feeds the
                        // Single branch and, for both region types, the excludedRegions check at
                        // the end.
                        val currentlyDetectedCountryCode = regionHelper.getRegionCode()
                        val regions = filterRule.regions
                        val fallbackMode = filterRule.additionalCondition

                        val detectedCountryCode = when(val regionType = r.first()) {
                            is RegionType.Single -> {
                                // Fallback applies only to an empty region code: with regions [DE,
                                // AT] and code "", DE is used; a non-empty code such as FR is kept
                                // and later fails the regions check.
                                val d = if (AdditionalCondition.Fallback == fallbackMode &&
                                    currentlyDetectedCountryCode.isEmpty()
                                ) {
                                    regions.first()
                                } else {
                                    currentlyDetectedCountryCode
                                }
                                logger.logDebug("FilterRuleProcessors", "detectedRegion: $d")
                                d
                            }
                            is RegionType.Multiple -> {
                                val detected = when(filterRule.detectionType) {
                                    RegionDetectionType.Any -> {
                                        // Detections are tried in list order, and the loop stops
                                        // at the first code found in regions. Otherwise
                                        // countryCode keeps the last detection's value, which may
                                        // be null or outside regions, and it stays null when
                                        // detections is empty.
                                        var countryCode: String? = null
                                        for(detection in d) {
                                            countryCode = when (detection) {
                                                RegionDetection.Timezone -> {
                                                    val timeZoneInfoCountryCode =
                                                        regionHelper.getLocaleCountry(false)
                                                    when {
                                                        // Only under Fallback does a null or empty locale
                                                        // country become regions.first(), which is in
                                                        // regions and so ends the loop.
                                                        AdditionalCondition.Fallback == fallbackMode &&
                                                            (
                                                                null == timeZoneInfoCountryCode ||
                                                                    "" == timeZoneInfoCountryCode
                                                                ) -> regions.first()
                                                        else -> timeZoneInfoCountryCode
                                                    }
                                                }
                                                RegionDetection.Network ->
                                                    regionHelper.getIpCountryCode()
                                                RegionDetection.Sim ->
                                                    regionHelper.getSimCountryCode(false)
                                            }
                                            // Example: detections [Sim, Network] and regions [FR].
                                            // The SIM gives US, which is not in regions, so
                                            // Network is tried and FR stops the loop; had Network
                                            // given IT, IT would be returned and fail the final
                                            // check.
                                            if (null == countryCode || !(countryCode in regions)) continue
                                            break
                                        }
                                        // Only when Network is the sole detection is a null or
                                        // empty IP code replaced by the locale country, which may
                                        // itself be null.
                                        if(d.contains(RegionDetection.Network) && d.size == 1) {
                                            if (null == countryCode || "" == countryCode) {
                                                regionHelper.getLocaleCountry(false)
                                            } else {
                                                countryCode
                                            }
                                        } else {
                                            countryCode
                                        }
                                    }
                                    RegionDetectionType.All -> {
                                        // Every detection is consulted: Network and Sim add
                                        // nothing when their code is null or blank, while Timezone
                                        // always adds an entry, which is null when Fallback is off
                                        // and no locale country exists.
                                        val countryCodes = mutableListOf<String?>()
                                        for(detection in d) {
                                            when(detection) {
                                                RegionDetection.Timezone -> {
                                                    val timeZoneInfoCountryCode = regionHelper.getLocaleCountry(false)
                                                    if(
                                                        fallbackMode == AdditionalCondition.Fallback &&
                                                            (
                                                                null == timeZoneInfoCountryCode ||
                                                                    "" == timeZoneInfoCountryCode
                                                                )
                                                    ) {
                                                        countryCodes.add(regions.first())
                                                    } else {
                                                        countryCodes.add(timeZoneInfoCountryCode)
                                                    }
                                                }
                                                RegionDetection.Network -> {
                                                    val networkCountryCode =
                                                        regionHelper.getIpCountryCode()
                                                    if(null != networkCountryCode && networkCountryCode.isNotBlank()) {
                                                        countryCodes.add(networkCountryCode)
                                                    }
                                                }
                                                RegionDetection.Sim -> {
                                                    val simCountryCode =
                                                        regionHelper.getSimCountryCode(false)
                                                    if(null != simCountryCode && simCountryCode.isNotBlank()) {
                                                        countryCodes.add(simCountryCode)
                                                    }
                                                }
                                            }
                                        }
                                        // With Network as the only detection and no IP code
                                        // collected, the locale country is added instead, possibly
                                        // null.
                                        if(d.contains(RegionDetection.Network) &&
                                            d.size == 1 && countryCodes.isEmpty()) {
                                            countryCodes.add(regionHelper.getLocaleCountry(false))
                                        }
                                        // Any null or out-of-regions entry yields null and fails
                                        // the rule; otherwise regions.last() becomes the result.
                                        // With regions [FR, BE], codes [FR, BE] give BE and codes
                                        // [FR, US] give null. An empty list, as from detections
                                        // [Sim] with a blank SIM code, also gives BE.
                                        if(
                                            countryCodes.any { null == it || !(it in regions) }
                                        ) {
                                            null
                                        } else {
                                            regions.last()
                                        }
                                    }
                                }
                                logger.logDebug("FilterRuleProcessors", "detectedCountryCode: $detected")
                                detected
                            }
                        }

                        // The exclusion test uses the getRegionCode value, not the detected code:
                        // with regions [DE], a detected DE and a region code CH listed in
                        // excludedRegions, the rule fails.
                        null != detectedCountryCode &&
                            detectedCountryCode in regions &&
                            currentlyDetectedCountryCode !in filterRule.excludedRegions
                    }
                }
            }
            is FilterRule.DeviceBased -> {
                deviceInfoHelper.deviceInfo()
                // The value compared with the device info is null here, so this always fails.
                throw NullPointerException()
            }
            is FilterRule.DeviceModelBased -> {
                deviceInfoHelper.deviceModel()
                // The rule's device list is null here, so this always fails.
                throw NullPointerException()
            }
        }
    }
}
