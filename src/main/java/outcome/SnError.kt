/*
 * Defines the banner SDK's exceptions as three sealed families, so code handling them can match
 * exhaustively with when. Only SnError adds a type and a numeric code to the message. Its codes
 * run in hundreds by area: config 100 and 101, network 200, banner 400 to 402, storage 500 to 503,
 * parse 600 and state 700.
 */
package outcome

/**
 * Errors of the banner SDK, as its logger prints them: a type, a code and a message.
 */
sealed class SnError(val type: String, val code: Int, override val message: String) : Exception(message) {
    /**
     * Each object is one shared instance, so its stack trace is the one captured when it was first
     * created, not where it is thrown.
     */
    object EmptyConfig : SnError("Config", 100, "Config is empty")
    object Network : SnError("Network", 200, "No network connection")
    object Unknown : SnError("Unknown", 300, "Unknown error")
    object Banner : SnError("Banner", 400, "Banner pages could not be precached")
    object NoActiveUrl : SnError("Banner", 401, "The banner has no active url")
    object NoMatchingBanner : SnError("Banner", 402, "No banner matches the event")
    object SetLocation : SnError("Storage", 500, "Unable to store the location")
    object ClearStorage : SnError("Storage", 501, "Unable to clear the storage")
    object WriteFailed : SnError("Storage", 502, "Unable to write the storage")
    object ReadFailed : SnError("Storage", 503, "Unable to read the storage")
    /**
     * These three are classes because their message differs with each failure.
     */
    class ParseError(message: String) : SnError("Parse", 600, message)
    class ConfigNotFound(event: String) : SnError("Config", 101, "No banner is configured for $event")
    class InvalidAppState(message: String) : SnError("State", 700, message)
}

/** Errors of the banner core's config load and event handling. */
sealed class CoreError(message: String) : Exception(message) {
    class Config(message: String) : CoreError(message)
    class Network(message: String) : CoreError(message)
    class Request(message: String) : CoreError(message)
    class Parse(message: String) : CoreError(message)
    class Timeout(message: String) : CoreError(message)
}

/** Errors of the banner WebView. */
sealed class BannerError(message: String) : Exception(message) {
    class LoadError(message: String) : BannerError(message)
}
