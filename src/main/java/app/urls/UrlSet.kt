package app.urls

import urlconfig.UrlCount

/**
 * A banner's urls, each repeated by its count: with "2|a" and "b" the indices 0..2 give a, a, b.
 */
data class UrlSet(val urls: List<UrlCount>) {
    private val expanded: List<String> get() = urls.flatMap { u -> List(u.count) { u.url } }

    val size: Int get() = expanded.size

    fun url(index: Int): String = expanded[index]
}
