package app.paywall

import billing.ProductEntry

/**
 * Sealed, so an exhaustive when must also cover the top-level EmptyOffer declared in this package.
 */
sealed interface PaywallOffer {
    sealed interface TrialOffer : PaywallOffer {
        data class DefaultTrialOffer(
            val weeklyPrice: String,
            val weeklyTrialDays: Int,
            val yearlyPrice: String = "$29.99",
            val yearlyTrialDays: Int
        ) : TrialOffer

        data class RealTrialOffer(
            val weeklyProductInfo: ProductEntry,
            val yearlyProductInfo: ProductEntry,
            val hasWeeklyTrial: Boolean,
            val hasYearlyTrial: Boolean
        ) : TrialOffer
    }

    sealed interface ProductOffer : PaywallOffer {
        /**
         * Both prices have preset strings, so DefaultProductOffer() needs no arguments.
         */
        data class DefaultProductOffer(
            val mainPrice: String = "$29.99",

            val offerPrice: String = "$15.99"
        ) : ProductOffer

        data class RealProductOffer(
            val mainProductInfo: ProductEntry,
            val offerProductInfo: ProductEntry
        ) : ProductOffer
    }
}
