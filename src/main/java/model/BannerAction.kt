package model

import webview.action.WebViewCallbackAction

/** A banner page's callback, as the banner fragment hands it to its screen. */
data class BannerAction(val action: WebViewCallbackAction)
