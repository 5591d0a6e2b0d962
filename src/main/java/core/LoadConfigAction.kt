/*
 * Loads the remote config and, once both the fetch and the core state refresh have finished,
 * stores it, turns it into context rules, installs the resulting listener on the core and queues
 * precaching for those rules. Exceptions are logged rather than rethrown.
 */
package core

import app.config.jsonmeta.Config
import app.mapping.ConfigMapper
import app.preferences.PreferenceManager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.jvm.internal.Ref
import outcome.CoreError

internal class LoadConfigAction(private val core: BannerCoreImpl) {

    // Fetches the config and refreshes the core state in parallel, then applies the loaded config.
    suspend fun load(scope: CoroutineScope) {
        try {
            // Shared holder written by LoadConfigFetch; it stays null if the fetch yields no
            // config.
            val cfg = Ref.ObjectRef<Config?>()
            val fetch = scope.async { LoadConfigFetch(cfg, core).fetch() }
            val refresh = scope.async { LoadConfigRefresh(core).refresh() }
            awaitAll(fetch, refresh)

            // A null config ends the load without touching the stored config or the current
            // listener.
            val config = cfg.element ?: return
            core.logger.value.log("CoreImpl", "Config is loaded")
            PreferenceManager2.setConfig(config)
            val contextRules = ConfigMapper.parseConfig(config, core.logger.value)
            core.eventListener = core.coreComponent.computeListHash(contextRules)
            core.enqueuePrecache(contextRules)
        } catch (e: CoreError.Network) {
            core.logger.value.logError("CoreImpl", e)
        } catch (e: CoreError.Config) {
            core.logger.value.logError("CoreImpl", e)
        } catch (e: Exception) {
            core.logger.value.logException("CoreImpl", e.message, e)
        }
    }
}
