package results

import app.dialog2.NavCommand
import app.dialog2.ResultKey

/**
 * Builds the command that opens the paywall; the paywall reports a purchase under [resultKey].
 */
interface NavigationToDynamicSubscriptionFactory {

    val resultKey: ResultKey<BuySubscriptionResult>

    suspend fun create(
        source: CaptureMode,
        event: String? = null,
        popUpToId: Int? = null,
        popUpInclusive: Boolean = false,
    ): NavCommand.To
}
