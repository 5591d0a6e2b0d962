package processing

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.events.UrlMatcher
import callbacks.CallbacksHandler
import webview.action.BackAction
import webview.action.CloseAction
import webview.action.NoneAction
import webview.action.OpenExternalUrlAction
import webview.action.PurchaseAction
import webview.action.StatisticAction
import webview.action.UnknownAction
import webview.action.WebViewCallbackAction

/**
 * Reads a banner page's callback urls, the special urls of [UrlMatcher], e.g.
 * `https://callback.io/purchase?product_id=ID`. Paths: close, back, none, purchase (product_id),
 * open (url), statistic (event, banner_id); any other (such as show_terms, show_privacy) is an
 * [UnknownAction] with the whole url.
 */
class DefaultBannerProcessor : CallbacksHandler {

    override fun isCallbackUri(uri: Uri): Boolean = UrlMatcher.isSpecialUri(uri)

    override fun getCallbackAction(uri: Uri): WebViewCallbackAction =
        when (uri.lastPathSegment) {
            "close" -> CloseAction
            "back" -> BackAction
            "none" -> NoneAction
            "purchase" -> uri.getQueryParameter("product_id")?.let { PurchaseAction(it) }
            "open" -> uri.getQueryParameter("url")?.let { OpenExternalUrlAction(it) }
            "statistic" -> uri.getQueryParameter("event")?.let { event ->
                StatisticAction(event, uri.getQueryParameter("banner_id").orEmpty())
            }
            else -> null
        } ?: UnknownAction(uri.toString())

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultBannerProcessor> {
            override fun createFromParcel(parcel: Parcel) = DefaultBannerProcessor()
            override fun newArray(size: Int) = arrayOfNulls<DefaultBannerProcessor>(size)
        }
    }
}
