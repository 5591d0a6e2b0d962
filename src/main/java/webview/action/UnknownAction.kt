/*
 * A web view callback action that keeps only a URL. Equality and hashCode depend on url alone.
 */
package webview.action

class UnknownAction(val url: String) : WebViewCallbackAction {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UnknownAction) return false
    if (url != other.url) return false
    return true
  }

  override fun hashCode(): Int = url.hashCode()

  override fun toString(): String = "WebViewCallbackUnknownAction(url=$url)"
}
