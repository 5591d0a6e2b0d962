package app.model

/** An app version as its numeric parts, e.g. "1.2.0.15" = [1, 2, 0, 15]. */
data class AppVersion(val parts: List<Int>) {

    /** Parses a stored version string; a non-numeric part counts as 0. */
    constructor(value: String) : this(value.split('.').map { it.toIntOrNull() ?: 0 })

    /** The form it is stored in, e.g. "1.2.0.15". */
    fun asString(): String = parts.joinToString(".")
}
