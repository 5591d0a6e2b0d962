package app.transform

/**
 * Which size of a remote image to load: BIG loads the large URL, MEDIUM the medium one.
 */
enum class ImageSize {
    BIG,
    MEDIUM,
}
