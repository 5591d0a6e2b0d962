package subscription.ui

import kotlinx.coroutines.delay

// Waits one second unless the tick has reached startValue
suspend fun countdownTicker(startValue: Long, lastTick: Long) {
    // Equal values return at once without suspending; any other lastTick waits 1000 ms.
    if (lastTick != startValue) delay(1000L)
}
