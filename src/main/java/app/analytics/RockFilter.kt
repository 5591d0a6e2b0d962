package app.analytics

/**
 * Search screen events: a popular group tapped, the search field tapped and search closed.
 */
interface RockFilter {

    fun trackPopularGroup(group: FilterType)

    fun trackSearchString()

    fun trackCloseSearch()

    enum class FilterType {
        ZODIAC,
        BIRTHMONTH,
        HEALING_CRYS,
        MAGIGAL_CRYS,
        GEMS,
    }
}
