package identification.nomatches.ui

import android.text.style.ClickableSpan
import android.view.View
import results.ActionSource

class SearchLinkSpan(private val fragment: NoMatchesFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.viewModel.run {
            trackerCaptureRockAnalyticEvents.logSearchTap()
            // The search is opened for the collection the rock was to go to, if any, after the click
            // is tracked.
            sendCommand(searchRocksNavigation.create(ActionSource.SEARCH, args.collectionLocalIdToAdd, null))
        }
    }
}
