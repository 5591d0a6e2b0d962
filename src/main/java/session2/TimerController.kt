package session2

import kotlinx.coroutines.flow.StateFlow

/**
 * The user's consent step at start (Kotlin form of the decompiled TimerController.java, same
 * members).
 */
interface TimerController {
    /** Whether a privacy-options entry point must be offered. */
    fun isRunning(): Boolean

    suspend fun showPrivacyOptionsForm(): Result<Unit>

    /** True once the consent status is known. */
    fun getTicker(): StateFlow<Boolean>

    /** Waits for the status and, if consent is required, shows the form after [timeout] ms. */
    suspend fun showUserConsentFormIfRequired(timeout: Long): Result<Unit>

    /** True while consent is required. */
    fun isFinished(): Boolean
}
