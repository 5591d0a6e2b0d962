/*
 * A web view callback action carrying a URL. Equality and hashCode depend on url alone, so two
 * instances with the same url are equal.
 */
package webview.action

class OpenExternalUrlAction(
  val url: String
) : WebViewCallbackAction {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OpenExternalUrlAction) return false
    if (url != other.url) return false
    return true
  }

  override fun hashCode(): Int = url.hashCode()

  override fun toString(): String = "WebViewCallbackOpenExternalUrlAction(url=$url)"
}
