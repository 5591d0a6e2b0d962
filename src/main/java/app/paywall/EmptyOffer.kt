package app.paywall

import billing.ProductEntry

/**
 * With both defaults, EmptyOffer() holds no product and no trial.
 */
internal data class EmptyOffer(val productInfo: ProductEntry? = null, val hasTrial: Boolean = false) : PaywallOffer
