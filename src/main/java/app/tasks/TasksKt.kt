package app.tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits for completion of the task without blocking a thread.
 *
 * This suspending function is cancellable.
 * If the [Job] of the current continuation is cancelled while this function is still working,
 * this function immediately resumes with [CancellationException].
 **/

suspend fun <T> Task<T>.await(): T {
    // fast path
    if (isComplete) {
        // A failed task rethrows its exception first; a cancelled task throws
        // CancellationException; otherwise the result is cast unchecked to T.
        val e = exception
        return if (e == null) {
            @Suppress("UNCHECKED_CAST")
            if (isCanceled) throw CancellationException("Task $this was cancelled normally.") else result as T
        } else {
            throw e
        }
    }

    // Slow path: TaskContinuation resumes the suspended caller once the task completes.
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(
            DirectExecutor.instance,
            TaskContinuation(cont)
        )
    }
}
