package `in`

import androidx.lifecycle.SavedStateHandle

/**
 * The nullable type lets callers store null, which comes back as init after restore.
 */
internal fun <T> SavedStateHandle.savedStateMutableState(key: String, init: T): SavedStateMutableState<T?> =
    SavedStateMutableState(this, key, init)
