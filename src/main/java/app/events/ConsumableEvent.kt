/*
 * Wraps a value so it can be read once: the first consume() sets the consumed flag and returns the
 * data, and every later call returns null.
 */
package app.events

/**
 * A Consumable event which can have stuff or be nothing.
 * @see [Consumable]
 */
internal class ConsumableEvent<out T>(private val data: T) : Consumable<T> {
  private var consumed = false

  override fun consume(): T? =
      when (consumed) {
        true  -> null
        false -> {
          consumed = true
          data
        }
      }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ConsumableEvent<*>

    if (data != other.data) return false
    // Equality and hashCode include the consumed flag, so an event stops equalling an unconsumed
    // copy once consumed.
    return consumed == other.consumed
  }

  override fun hashCode(): Int {
    var result = data?.hashCode() ?: 0
    result = 31 * result + consumed.hashCode()
    return result
  }

  override fun toString(): String {
    return "ConsumableEventImpl(data=$data)"
  }
}
