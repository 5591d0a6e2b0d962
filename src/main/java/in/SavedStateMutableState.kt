/*
 * Wraps an inner MutableStateFlow. Reads, collection and subscription counts go straight to it.
 * Each write path updates the inner flow and also stores the value in the handle: the value
 * setter, emit, tryEmit, and a compareAndSet that succeeds. Values must be types that
 * SavedStateHandle can save.
 */
package `in`

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * State flow that starts from the value saved under [key] and writes every new value back to the handle.
 */
internal class SavedStateMutableState<T>(private val savedStateHandle: SavedStateHandle, private val key: String, init: T) :
    MutableStateFlow<T> {

    private val state: MutableStateFlow<T>

    init {
        // A missing entry or a stored null both fall back to init.
        val value = savedStateHandle.get<T>(key) ?: init
        state = MutableStateFlow(value)
    }

    override suspend fun emit(value: T) {
        state.value = value
        savedStateHandle[key] = value
    }

    /**
     * Returns Nothing because collecting a StateFlow never completes normally.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        state.collect(collector)
    }

    /**
     * The handle is written only when the swap succeeds. state.value then equals update.
     */
    override fun compareAndSet(expect: T, update: T): Boolean = state.compareAndSet(expect, update)
        .also { if (it) savedStateHandle[key] = state.value }

    override var value: T
        get() = state.value
        set(value) {
            state.value = value
            savedStateHandle[key] = value
        }

    override fun resetReplayCache() {
        state.resetReplayCache()
    }

    /**
     * A state flow never suspends on write, so this always succeeds.
     */
    override fun tryEmit(value: T): Boolean {
        state.value = value
        savedStateHandle[key] = value
        return true
    }

    override val replayCache: List<T>
        get() = state.replayCache

    override val subscriptionCount: StateFlow<Int>
        get() = state.subscriptionCount


}
