/*
 * Trims leading and trailing whitespace for normalizeWords' line mapping.
 */
package app.imageutil

internal val TrimStringFunction: (String) -> String = { it.trim() }
