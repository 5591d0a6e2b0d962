package callbacks

import android.net.Uri
import android.os.Parcelable
import webview.action.WebViewCallbackAction

/** Tells a banner page's callback urls apart and reads what they ask for. */
interface CallbacksHandler : Parcelable {
    fun isCallbackUri(uri: Uri): Boolean
    fun getCallbackAction(uri: Uri): WebViewCallbackAction
}
