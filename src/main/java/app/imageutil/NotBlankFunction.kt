/*
 * Predicate keeping strings with at least one non-whitespace character.
 */
package app.imageutil

internal val NotBlankFunction: (String) -> Boolean = { it.isNotBlank() }
