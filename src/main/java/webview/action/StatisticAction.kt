/*
 * A web view callback action holding an event name and a banner id. Equality requires both fields
 * to match, and hashCode combines the same two fields.
 */
package webview.action

class StatisticAction(
  val eventName: String,
  val bannerId: String,
) : WebViewCallbackAction {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is StatisticAction) return false
    if (eventName != other.eventName) return false
    if (bannerId != other.bannerId) return false
    return true
  }

  override fun hashCode(): Int {
    var result = eventName.hashCode()
    // Uses the 31-multiplier combination, so swapping the two values usually yields a different
    // hash.
    result = 31 * result + bannerId.hashCode()
    return result
  }

  override fun toString(): String {
    return "WebViewCallbackStatisticAction(eventName=$eventName, bannerId=$bannerId)"
  }


}
