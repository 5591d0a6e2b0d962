/*
 * Downloads the config from the core's config URL on the IO dispatcher and writes it into the
 * holder shared with LoadConfigAction, which reads it only after awaiting this fetch.
 */
package core

import app.config.LoadConfigCoroutine
import app.config.LoggerHolder
import app.config.jsonmeta.Config
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadConfigFetch(
    private val cfg: Ref.ObjectRef<Config?>,
    private val core: BannerCoreImpl
) {

    suspend fun fetch() {
        val logger = LoggerHolder(core.coreComponent.log)
        cfg.element = withContext(Dispatchers.IO) {
            LoadConfigCoroutine(core.configUrl, logger).load()
        }
    }
}
