package webview.action

/** What a banner page asks for through a callback url. */
interface WebViewCallbackAction

/** The page's back link. */
object BackAction : WebViewCallbackAction

/** The page's close button. */
object CloseAction : WebViewCallbackAction

/** A callback that asks for nothing. */
object NoneAction : WebViewCallbackAction

/** The page's buy button for [productId]. */
data class PurchaseAction(val productId: String) : WebViewCallbackAction
