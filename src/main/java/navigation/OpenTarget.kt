package navigation

/**
 * Which main tab an open request asks for; LetMeChoose leaves the tab as it is.
 */
enum class OpenTarget {
    LetMeChoose,
    Home,
    UserRockList,
}
