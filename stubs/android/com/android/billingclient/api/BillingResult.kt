// Stand-in for Google Play Billing Library's result and parameter classes
// (com.android.billingclient:billing), which are not served here. Only the members the app calls.
package com.android.billingclient.api

/** Response code and debug message of one billing call. */
class BillingResult(val responseCode: Int, val debugMessage: String) {
    override fun toString(): String = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}

/** Parameters of a purchase flow: the products to buy, each with its offer token. */
class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {

    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String?) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null

            fun setProductDetails(productDetails: ProductDetails): Builder = apply { this.productDetails = productDetails }

            fun setOfferToken(offerToken: String): Builder = apply { this.offerToken = offerToken }

            fun build(): ProductDetailsParams =
                ProductDetailsParams(requireNotNull(productDetails) { "ProductDetails is required" }, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()

        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list }

        /**
         * Accepts an empty list, which launchBillingFlow then answers with DEVELOPER_ERROR; the
         * library's builder throws when no product details are given.
         */
        fun build(): BillingFlowParams = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

/** Products to look up, each by id and type. */
class QueryProductDetailsParams private constructor(val productList: List<Product>) {

    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = BillingClient.ProductType.SUBS

            fun setProductId(productId: String): Builder = apply { this.productId = productId }

            fun setProductType(productType: String): Builder = apply { this.productType = productType }

            /**
             * An unset id stays empty and an unset type defaults to SUBS, whereas the library's
             * builder throws unless both are set.
             */
            fun build(): Product = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<Product> = emptyList()

        fun setProductList(list: List<Product>): Builder = apply { this.list = list }

        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

/** Owned purchases of one product type. */
class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = BillingClient.ProductType.SUBS

        fun setProductType(productType: String): Builder = apply { this.productType = productType }

        fun build(): QueryPurchasesParams = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

/** Purchase history of one product type. */
class QueryPurchaseHistoryParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = BillingClient.ProductType.SUBS

        fun setProductType(productType: String): Builder = apply { this.productType = productType }

        fun build(): QueryPurchaseHistoryParams = QueryPurchaseHistoryParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

/** Acknowledges the purchase with the given token. */
class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken = ""

        fun setPurchaseToken(purchaseToken: String): Builder = apply { this.purchaseToken = purchaseToken }

        /**
         * An unset token stays empty and fails only later, at acknowledgement, as an unknown
         * token; the library's builder throws when no token is set.
         */
        fun build(): AcknowledgePurchaseParams = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
