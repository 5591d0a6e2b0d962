package app.velvadex.ui

import kotlin.jvm.internal.Lambda

// Tells whether the given line fragment occurs in the stored text
internal class SubstringMatcher(
    private val substring: String
) : Lambda<Boolean>(1), Function1<CharSequence, Boolean> {
    /**
     * Case-sensitive, and true for an empty fragment, since every string contains it.
     */
    override fun invoke(lineSubstring: CharSequence): Boolean = substring.contains(lineSubstring)
}
