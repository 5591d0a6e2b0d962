package `in`

import androidx.lifecycle.SavedStateHandle

/**
 * A caller may pick a nullable T to store null, which comes back as init after restore.
 */
internal fun <T> SavedStateHandle.savedStateMutableState(key: String, init: T): SavedStateMutableState<T> =
    SavedStateMutableState(this, key, init)
