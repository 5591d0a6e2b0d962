package rule

import condition.AdditionalCondition
import condition.RegionDetection
import condition.RegionDetectionType
import condition.RegionType

/** A banner's filter: who may see it. */
sealed class FilterRule {
    /** No restriction. */
    object Default : FilterRule()

    /** Only users without user info. */
    object UserInfoBased : FilterRule()

    /** Only users without a subscription. */
    object SubscriptionBased : FilterRule()

    /** Only devices of a list. */
    object DeviceBased : FilterRule()

    /** Only device models of a list. */
    object DeviceModelBased : FilterRule()

    /** Only users in [regions] (not in [excludedRegions]), found by [detections]. */
    data class Regional(
        val regionTypes: List<RegionType>,
        val detections: List<RegionDetection>,
        val regions: List<String>,
        val additionalCondition: AdditionalCondition?,
        val detectionType: RegionDetectionType,
        val excludedRegions: List<String>,
    ) : FilterRule()
}
