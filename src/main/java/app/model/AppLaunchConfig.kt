package app.model

/** Remote-config settings of the launch, special-offer and expand banners. */
data class AppLaunchConfig(
    val specialOfferEnabled: Boolean,
    val appLaunchEnabled: Boolean,
    /** The launch on which the launch banner is first shown. */
    val startLaunch: Int,
    /** Every how many launches after [startLaunch] it is shown again. */
    val launchFrequency: Int,
    /** Milliseconds to wait before showing the launch banner. */
    val delay: Long,
    /** Every how many app expands the expand banner is shown. */
    val expandFrequency: Int,
)
