package app.ui.actions

import analytics2.MainTabsAnalyticEvents
import app.navigation.BaseNavigationViewModel
import results.CaptureRockNavigationCommandFactory
import results.SearchRocksNavigationCommandFactory

/**
 * Holds the main tabs tracker plus the factories that build the search and capture-rock navigation
 * commands.
 */
class RocksTabViewModel(
    val trackerMainTabsAnalyticEvents: MainTabsAnalyticEvents,
    val searchRocksNavigationCommandFactory: SearchRocksNavigationCommandFactory,
    val captureRockNavigationCommandFactory: CaptureRockNavigationCommandFactory
) : BaseNavigationViewModel()
