/*
 * Turns main-tab taps into navigation commands for the base navigation view model. Search, share
 * and Plantum taps log an analytics event first; the identify tap logs nothing. Each handler
 * builds its command through an injected factory or from string resources, then hands it to
 * sendCommand or openUrl.
 */
package app.ui.actions

import analytics2.MainTabsAnalyticEvents
import androidx.navigation.fragment.FragmentNavigator
import app.dialog2.NavCommand
import app.dialog2.UiText
import app.navigation.BaseNavigationViewModel
import `in`.formatArgs
import results.ActionSource
import results.CaptureRockNavigationCommandFactory
import results.CaptureRockSource
import results.SearchRocksNavigationCommandFactory
import rock.identifier.stone.gem.crystal.mineral.R

class RocksTabViewModel(
    val trackerMainTabsAnalyticEvents: MainTabsAnalyticEvents,
    val searchRocksNavigationCommandFactory: SearchRocksNavigationCommandFactory,
    val captureRockNavigationCommandFactory: CaptureRockNavigationCommandFactory
) : BaseNavigationViewModel() {

    /**
     * Opens the search screen; [extras] carry the tapped card as a shared element.
     */
    fun onSearchClicked(extras: FragmentNavigator.Extras?) {
        trackerMainTabsAnalyticEvents.onSearchTapped()
        // The MAIN source, a null middle argument and the extras go to the factory unchanged, and
        // the command it returns is sent.
        sendCommand(searchRocksNavigationCommandFactory.create(ActionSource.MAIN, null, extras))
    }

    fun onIdentifyClicked() {
        // Unlike the other handlers, this one logs no analytics event before navigating to
        // capture.
        sendCommand(captureRockNavigationCommandFactory.create(CaptureRockSource.MAIN))
    }

    /**
     * Shares the share_app_text template with the store link as its argument.
     */
    fun onShareAppClicked() {
        trackerMainTabsAnalyticEvents.onShareAppTapped()
        // The store link is passed as a text resource argument to the share template, not as a
        // resolved string.
        val text = formatArgs(R.string.share_app_text, UiText.TextRes(R.string.universal_store_link))
        val title = UiText.TextRes(R.string.share_app_title)
        sendCommand(NavCommand.ShareContent(text, title))
    }

    /**
     * Opens the Plantum app's store page.
     */
    fun onDownloadPlantumClicked() {
        trackerMainTabsAnalyticEvents.onDownloadPlantumTapped()
        openUrl(UiText.TextRes(R.string.plantum_app_store_link), null)
    }
}
