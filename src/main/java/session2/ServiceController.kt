package session2

import kotlinx.coroutines.flow.Flow

/**
 * Decides when to ask for a rating (Kotlin form of the decompiled ServiceController.java, same
 * members): [start] after a rock is added, [stop] after a recognition, [release] at a launch after
 * onboarding; [stateFlow] emits when the prompt is due.
 */
interface ServiceController {
    fun start()

    fun stop()

    val stateFlow: Flow<Unit>

    fun release()
}
