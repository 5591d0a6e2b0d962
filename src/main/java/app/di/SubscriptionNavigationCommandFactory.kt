/*
 * Chooses which subscription screen a navigation command opens, from the capture mode and a
 * repository check. The repository is taken from the Koin scope when the factory is built. Each
 * create call then tests the mode and, unless it is onboarding, calls isSpecialOffer. Both
 * branches store DynamicSubscriptionArgs under the same bundle key and pass the pop-up settings
 * through unchanged.
 */
package app.di

import androidx.core.os.bundleOf
import app.dialog2.NavCommand
import app.subscription.repository.CollectionItemsSource
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import rock.identifier.stone.gem.crystal.mineral.R
import subscription.ui.BuySubscriptionResultKey
import subscription.ui.DynamicSubscriptionArgs

/**
 * Opens the dynamic subscription screen, or the SN variant for onboarding
 * and when the repository check returns false
 */
class SubscriptionNavigationCommandFactory(
    scope: org.koin.core.scope.Scope,
) : NavigationToDynamicSubscriptionFactory {
    /**
     * This is resolved once, when the factory is constructed, not on each create call.
     */
    val repository: CollectionItemsSource = scope.get<CollectionItemsSource>()
    override val resultKey: BuySubscriptionResultKey = BuySubscriptionResultKey.KEY

    override suspend fun create(
        source: CaptureMode,
        event: String?,
        popUpToId: Int?,
        popUpInclusive: Boolean,
    ): NavCommand.To {
        // The && short-circuits, so onboarding never calls the repository. For example, source
        // ONBOARDING with a special offer available still takes the else branch.
        return if (source != CaptureMode.ONBOARDING && repository.isSpecialOffer()) {
            // This branch sets event to null, so the caller's event is dropped. Only the else
            // branch passes it on.
            NavCommand.To(
                R.id.action_global_to_dynamicSubscriptionFragment,
                args = bundleOf(
                    "DynamicSubscriptionArgs" to DynamicSubscriptionArgs(source, event = null)
                ),
                popUpTo = popUpToId,
                popUpInclusive = popUpInclusive
            )
        } else {
            NavCommand.To(
                R.id.action_global_to_snDynamicSubscriptionFragment,
                args = bundleOf(
                    "DynamicSubscriptionArgs" to DynamicSubscriptionArgs(source, event = event)
                ),
                popUpTo = popUpToId,
                popUpInclusive = popUpInclusive
            )
        }
    }
}
