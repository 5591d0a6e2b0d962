/*
 * Holds an optional current search error and the one before it, both null by default.
 */
package search.ui2

data class SearchErrorUi(
    val throwable: Throwable? = null,
    val previousThrowable: Throwable? = null
)
