/*
 * Creates a named collection and, only when a non-null id comes back, logs the addition and sends
 * the navigation command built by the factory; a null id does nothing further.
 */
package history.result.collection

import rock.identifier.features.identification.ui.history.result.RockIdentificationHistoryResultViewModel

internal suspend fun RockIdentificationHistoryResultViewModel.addToCollection(
    collectionName: String
) {
    val collectionId = collections.createCollection(collectionName)
    if (collectionId != null) {
        trackerVelvaDexAnalyticEvents.trackCollectionAdded()
        sendCommand(navigationToRockCollectionSelectionFactory.create())
    }
}
