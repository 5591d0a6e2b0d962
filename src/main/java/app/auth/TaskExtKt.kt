package app.auth

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await

/**
 * Any exception from await, except the caller's own cancellation, becomes a failed Result instead
 * of being thrown.
 */
suspend fun <T> awaitResult(task: Task<T>): Result<T> =
    runCatching { task.await() }.onFailure { currentCoroutineContext().ensureActive() }
