package app.model

/** A zodiac sign as its tag string in content and the local DB. */
enum class SignKind(val tag: String) {
    ARIES("aries"),
    TAURUS("taurus"),
    GEMINI("gemini"),
    CANCER("cancer"),
    LEO("leo"),
    VIRGO("virgo"),
    LIBRA("libra"),
    SCORPIO("scorpio"),
    SAGITTARIUS("sagittarius"),
    CAPRICORN("capricorn"),
    AQUARIUS("aquarius"),
    PISCES("pisces");

    companion object {
        /** The sign with this tag, or null when the tag is no sign. */
        fun fromTag(tag: String): SignKind? = entries.firstOrNull { it.tag == tag }
    }
}
