package app.paywall

import billing.ProductEntry

/**
 * With both defaults, Real() holds no product and no trial.
 */
internal data class Real(val productInfo: ProductEntry? = null, val hasTrial: Boolean = false) : PaywallOffer
