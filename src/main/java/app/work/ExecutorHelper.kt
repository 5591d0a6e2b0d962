/*
 * Maps remote items to records, supplies sorted maps, and builds a fixed worker pool whose threads
 * come from WorkThreadFactory.
 */
package app.work

import construct.InstanceSupplier
import mapping.Mapper
import records.Record
import remote.SourceItem
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import kotlin.math.max
import kotlin.math.min

class ExecutorHelper : Mapper, InstanceSupplier {

    override fun convertToRecord(source: Any?): Record? {
        // A null source maps to null.
        val item: SourceItem = source as SourceItem? ?: return null
        return Record(item.id, item.detail, item.title)
    }

    override fun newMap(): Any {
        return TreeMap<Any, Any>()
    }

    companion object {
        @JvmStatic
        fun createExecutor(daemon: Boolean): ExecutorService {
            val threadFactory: ThreadFactory = WorkThreadFactory(daemon)
            // One less than the core count, clamped to 2..4: 8 cores give 4, and 3 cores give 2.
            val poolSize = max(2, min(Runtime.getRuntime().availableProcessors() - 1, 4))
            return Executors.newFixedThreadPool(poolSize, threadFactory)
        }
    }
}
