package app.bratator.viewmodel

import androidx.lifecycle.viewModelScope
import app.collection.mapper.buildCollectionTree
import app.collection.model.CollectionItem
import app.navigation.BaseNavigationViewModel
import app.rock.collections.CollectionsStore
import collection.analytics.CollectionAnalytics
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import results.NavigationToDynamicSubscriptionFactory
import session2.UserStateChecker
import java.util.UUID

class BrataTorTabViewModel(
    internal val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    internal val rockCollectionsRepository: CollectionsStore,
    internal val rockCollectionsLimitsInteractor: UserStateChecker,
    internal val trackerRockCollectionAnalyticEvents: CollectionAnalytics,
) : BaseNavigationViewModel() {
    /**
     * This is read at each mapping rather than captured at init, so later lists see the latest
     * value. Nothing here clears it; it holds until reassigned.
     */
    internal var pendingCollectionId: UUID? = null

    /**
     * Each emitted list of collections is rebuilt with the current pendingCollectionId. Changing
     * that field alone produces no new item list; it takes effect on the repository's next
     * emission.
     */
    val uiState: StateFlow<List<CollectionItem>> = rockCollectionsRepository.observeAllCollections()
        .map { collections -> collections.buildCollectionTree(pendingCollectionId) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Creates a collection named [name] from the name dialog; the list opens it once it shows up.
     */
    suspend fun createCollection(name: String) {
        OnNewCollectionNameResultAction(this, name)()
    }

    /**
     * The name dialog was cancelled, so no new collection is waited for.
     */
    fun onNewCollectionNameCancelled() {
        pendingCollectionId = null
    }
}
