/*
 * Wraps the core's state observation so LoadConfigAction can run it alongside the config fetch.
 */
package core

internal class LoadConfigRefresh(private val core: BannerCoreImpl) {

    suspend fun refresh() {
        core.observeCoreState()
    }
}
