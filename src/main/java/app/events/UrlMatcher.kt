package app.events

import android.net.Uri
import android.webkit.URLUtil

/**
 * Object to hold methods for detecting various urls possible from within the SDK.
 */
object UrlMatcher {
  private val specialUrls = listOf(
      "callquietly://",
      "close://",
      "emulated://",
      "callback.io",
      "callquietly.io",
      "review.io"
  )

  /**
   * Checks if [uri] is one the [specialUrls] scheme urls.
   */
  internal fun isSpecialUri(uri: Uri): Boolean {
    val scheme = uri.scheme ?: ""
    val authority = uri.authority ?: ""

    // A URL without a scheme, such as a relative path, is never special.
    if (scheme.isEmpty()) return false

    if (specialUrls.any { it.equals("$scheme://", ignoreCase = false) }) return true
    // The authority needs only to be a substring of an entry, so "review.io" and plain "io" both
    // match.
    if (authority.isNotEmpty() && specialUrls.any { it.contains(authority) }) return true

    return false
  }

  /**
   * Checks if [url] is one the [specialUrls] scheme urls.
   */
  internal fun isSpecialUrl(url: String): Boolean {
    return isSpecialUri(Uri.parse(url))
  }

  /**
   * Is review URL.
   * Open URL - [url] with review.io/open
   */
  internal fun isReviewOpenUrl(url: String): Boolean = isSpecialUrl(url) && url.contains("review.io/open")

  /**
   * Is native URL.
   * Native URLs have [url] with /open/native
   */
  internal fun isNativeOpenUrl(url: String): Boolean = isSpecialUrl(url) && (url.contains("/open/native"))

  /**
   * Checks if String is an URL.
   */
  internal fun isLinkUrl(s: String?): Boolean {
    // Null and empty strings are never links; otherwise http, https or special URLs count.
    return s != null && s.isNotEmpty() && (URLUtil.isHttpUrl(s) || URLUtil.isHttpsUrl(s) || isSpecialUrl(s))
  }
}
