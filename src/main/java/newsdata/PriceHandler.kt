package newsdata

/**
 * Receives the answer of [InjectedDataProvider.getPrice].
 */
fun interface PriceHandler {
    fun onResult(result: PriceResult)
}
