package condition

/** How a regional filter's regions are given: a region name ("RN") or country codes ("CC"). */
sealed class RegionType {
    object Single : RegionType()
    object Multiple : RegionType()
}

/** Where the user's country comes from: IP lookup ("IP"), SIM ("SIM") or the locale ("REG"). */
enum class RegionDetection { Network, Sim, Timezone }

/** Whether all detections ("ALL") or any one ("ONE") must be in the regions. */
enum class RegionDetectionType { All, Any }

/** "regionDetectionFailure": a failed detection counts as the first listed region. */
enum class AdditionalCondition { Fallback }
