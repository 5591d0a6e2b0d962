/*
 * Loads the banner config of a BannerCoreImpl through LoadConfigAction; initialize stores a logger
 * and context first.
 */
package core

import android.content.Context
import app.events.Logger
import kotlinx.coroutines.coroutineScope

/** Loads the banner config for [core] ([LoadConfigAction]). */
class ConfigRepository(private val core: BannerCoreImpl) {
    private var logger: Logger? = null
    private var context: Context? = null

    fun initialize(logger: Logger, context: Context) {
        this.logger = logger
        this.context = context
    }

    /**
     * coroutineScope gives load a scope and suspends fetch until every coroutine started in it
     * finishes.
     */
    suspend fun fetch() = coroutineScope {
        LoadConfigAction(core).load(this)
    }
}
