package app.di4

/** Qualifies the two JSON converters: the default one and the one writing explicit nulls. */
enum class JsonMode {
    DEFAULT,
    EXPLICIT_NULLS,
}
