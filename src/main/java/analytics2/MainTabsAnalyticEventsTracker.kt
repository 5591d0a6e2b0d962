/*
 * Turns main-screen user actions into named analytics events and passes each one to
 * AnalyticsTracker.logEvent, one event per interface method. Tab selection adds a "type" parameter
 * chosen from the tab, and search adds a fixed "mode" parameter. All event names and parameter
 * strings are private constants kept below the class.
 */
package analytics2

import analytics6.AnalyticsTracker

/**
 * Implementation of MainTabsAnalyticEvents that logs events through the AnalyticsTracker.
 */
class MainTabsAnalyticEventsTracker(
    private val analyticEventTracker: AnalyticsTracker,
) : MainTabsAnalyticEvents {

    override fun onMainScreenShown() {
        analyticEventTracker.logEvent(MainScreenEventName)
    }

    override fun onTabSelected(tab: MainTabsAnalyticEvents.MainTab) {
        // The when is used as an expression over MainTab, so adding a tab value stops compilation
        // here until it is given a type value.
        analyticEventTracker.logEvent(
            TabActionEventName,
            TabActionEventTypeParamKey to when (tab) {
                MainTabsAnalyticEvents.MainTab.HOME -> TabActionEventTypeValueHome
                MainTabsAnalyticEvents.MainTab.MY_ROCKS -> TabActionEventTypeValueBrataTor
            }
        )
    }

    override fun onSearchTapped() {
        analyticEventTracker.logEvent(TapSearchEventName, TapSearchEventModeParamKey to TapSearchEventModeValueMainScreen)
    }

    override fun onShareAppTapped() {
        analyticEventTracker.logEvent(TapShareAppEventName)
    }

    override fun onDownloadPlantumTapped() {
        analyticEventTracker.logEvent(TapDownloadPlantumEventName)
    }
}

/**
 * Changing any of these strings changes what gets logged, so events sent before and after the
 * change no longer share a name or value.
 */
private const val MainScreenEventName = "main_scr"

private const val TabActionEventName = "tab_action"
private const val TabActionEventTypeParamKey = "type"
private const val TabActionEventTypeValueHome = "home"
private const val TabActionEventTypeValueBrataTor = "my_rocks"

private const val TapSearchEventName = "tap_search"
private const val TapSearchEventModeParamKey = "mode"
private const val TapSearchEventModeValueMainScreen = "main_screen"

private const val TapShareAppEventName = "tap_share_app"
private const val TapDownloadPlantumEventName = "tap_download_Plantum_btn"
