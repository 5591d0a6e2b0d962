/*
 * Exposes a SettableResult as an ObservableFuture, forwarding waits, cancellation and listeners to
 * it. It also registers a completion handler on the parent job when constructed.
 */
package app.work

import listenable.ObservableFuture
import runtime.Job2
import runtime.JobHandle
import settable.BaseFuture
import settable.SettableResult
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class JobFuture<R>(parent: Job2) : ObservableFuture<R> {
    val underlying = SettableResult<R>()
    /**
     * Reading job before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var job: JobHandle

    @Throws(InterruptedException::class)
    override fun get(): R {
        return underlying.get()
    }

    @Throws(InterruptedException::class, TimeoutException::class)
    override fun get(timeout: Long, unit: TimeUnit): R {
        return underlying.get(timeout, unit)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return underlying.cancel(mayInterruptIfRunning)
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        underlying.addListener(listener, executor)
    }

    override fun isCancelled(): Boolean {
        // This is read from the stored value rather than delegated, so it is true only when the
        // result holds a BaseFuture.Cancellation.
        return underlying.value is BaseFuture.Cancellation
    }

    override fun isDone(): Boolean {
        return underlying.isDone()
    }

    init {
        parent.onCompletion(PurchaseSource(this as JobFuture<Any?>))
    }
}
