package results

/**
 * How the rock profile was reached.
 */
enum class RockKind {
    COLLECTIONS,
    SEARCH,
    SIMILAR_ROCK,
}
