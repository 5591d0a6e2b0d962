/*
 * Resolves a URL for the key through the core's event listener and reports it to the
 * PrepareHandler: native and review URLs get their own callbacks, and any other URL goes to onUrl
 * and then to the mapper. Without a listener, which LoadConfigAction sets from a loaded config, it
 * reports a config error and stops.
 */
package core

import app.events.UrlMatcher
import banner.ui.HtmlBannerWebViewFragment
import outcome.CoreError
import prepare.PrepareHandler

internal class PrepareAction(
    private val core: BannerCoreImpl,
    private val callback: PrepareHandler,
    private val key: String,
    private val configUrl: HtmlBannerWebViewFragment,
    private val mapper: (String) -> Unit,
) {

    suspend fun prepare() {
        if (core.eventListener == null) {
            callback.onError(CoreError.Config("Config is null"))
        }

        val listener = core.eventListener ?: return
        try {
            // A null URL ends the call with no callback at all.
            val url = listener.process(key) ?: return
            when {
                UrlMatcher.isNativeOpenUrl(url) -> callback.onNativeUrl()
                UrlMatcher.isReviewOpenUrl(url) -> callback.onReviewUrl()
                else -> {
                    callback.onUrl(key, url, configUrl)
                    mapper(url)
                }
            }
        } catch (e: CoreError.Request) {
            callback.onError(e)
            core.logger.value.logError("CoreImpl", e)
        } catch (e: CoreError.Parse) {
            callback.onError(e)
            core.logger.value.logError("CoreImpl", e)
        } catch (e: CoreError.Timeout) {
            callback.onError(e)
            core.logger.value.logError("CoreImpl", e)
        } catch (e: Exception) {
            callback.onError(e)
            core.logger.value.logException("CoreImpl", e.message, e)
        }
    }
}
