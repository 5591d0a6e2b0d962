package news

import android.content.Context
import newsdata.InjectedDataProvider

/**
 * The banner SDK's entry point: one instance per process, set by the Application.
 */
class SmartNews(
    val injectedDataProvider: InjectedDataProvider,
    context: Context,
) {
    val context: Context = context.applicationContext ?: context

    companion object {
        @JvmStatic
        var instance: SmartNews? = null
    }
}
