package billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Hands a [TrialPriceResult] to the coroutine waiting for it.
 */
class TrialPriceHandler(private val continuation: Continuation<TrialPriceResult>) {
    fun onResult(result: TrialPriceResult) {
        continuation.resume(result)
    }
}
