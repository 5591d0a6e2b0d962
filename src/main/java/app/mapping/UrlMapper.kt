/*
 * Parses url strings such as "count|url", "ignore|url" or a bare url into UrlCount values with a
 * repeat count. A bare url counts 1, "ignore" gives 0, and a null list yields an empty result.
 */
package app.mapping

import app.events.Logger
import outcome.SnError.ParseError
import urlconfig.UrlCount

class UrlMapper(
    val logger: Logger
) {

    fun parseUrls(urls: List<String>?): ArrayList<UrlCount> {
        val result = ArrayList<UrlCount>()
        if (urls != null) {
            for (url in urls) {
                try {
                    val parsed = if (url.contains("|")) {
                        val splited = url.split("|")
                        if (splited[0] == "ignore") {
                            UrlCount(splited[1].trim(), 0)
                        } else {
                            try {
                                // Only the text between the first and second "|" is used as the
                                // url. "3|a" gives UrlCount("a", 3), while " 3|a" fails toInt
                                // because the prefix is not trimmed and falls back to count 1.
                                UrlCount(splited[1].trim(), splited[0].toInt())
                            } catch (e: NumberFormatException) {
                                UrlCount(splited[1].trim(), 1)
                            }

                        }
                    } else {
                        UrlCount(url.trim(), 1)
                    }

                    result.add(parsed)
                } catch (e: IndexOutOfBoundsException) {
                    logger.warn(
                        "UrlCountMapper",
                        ParseError("Unable to parse url: $url")
                    )
                }
            }
        }
        return result
    }
}
