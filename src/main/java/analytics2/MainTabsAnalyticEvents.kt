package analytics2

/**
 * Main screen events: the screen shown, tab switches and the home tab's buttons.
 */
interface MainTabsAnalyticEvents {

    fun onMainScreenShown()

    fun onTabSelected(tab: MainTab)

    fun onSearchTapped()

    fun onShareAppTapped()

    fun onDownloadPlantumTapped()

    enum class MainTab {
        HOME,
        MY_ROCKS,
    }
}
