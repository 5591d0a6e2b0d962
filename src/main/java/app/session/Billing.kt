package app.session

import app.model.PremiumStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's premium status (Kotlin form of the decompiled Billing.java, same members).
 */
interface Billing {
    /** UNDEFINED until the store has answered. */
    val plan: StateFlow<PremiumStatus>

    /** True while premium. */
    val state: Flow<Boolean>

    /** Turns a still UNDEFINED status into NO_PREMIUM. */
    fun reset()

    /** Waits until the status is known; true for premium. */
    suspend fun isPremium(): Boolean

    /** True when premium now. */
    fun isEnabled(): Boolean
}
