/*
 * Names each new thread with a prefix chosen by daemon and a counter starting at 1, such as
 * WM.task-1.
 */
package app.work

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class WorkThreadFactory(val daemon: Boolean) : ThreadFactory {
    val threadCount = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        val prefix = if (daemon) "WM.task-" else "androidx.work-"
        return Thread(runnable, prefix + threadCount.incrementAndGet())
    }
}
