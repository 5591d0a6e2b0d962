package component

import android.os.Parcelable
import app.billing.StateSerializer
import app.events.SnLog
import callbacks.CallbacksHandler
import inject.InjectCommand
import kotlinx.parcelize.Parcelize
import webview.action.ProductState

/**
 * What a banner WebView is built with: logger, inject-data serializer, command factory, callback
 * reader and the page-load time-out.
 */
@Parcelize
class HtmlBannerComponent(
    val logger: SnLog,
    val mapper: StateSerializer<ProductState>,
    val commands: InjectCommand,
    val callbacks: CallbacksHandler,
    val timeoutMillis: Long,
) : Parcelable
