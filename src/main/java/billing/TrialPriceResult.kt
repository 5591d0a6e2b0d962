package billing

/**
 * A product's price text, whether its trial can be used and the trial's length in days.
 */
data class TrialPriceResult(
    val price: String,
    val isTrial: Boolean,
    val trialDays: Int,
)
