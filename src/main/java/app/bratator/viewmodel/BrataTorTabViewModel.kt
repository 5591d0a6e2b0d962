package app.bratator.viewmodel

import androidx.lifecycle.viewModelScope
import app.collection.mapper.CollectionMapper
import app.collection.model.CollectionItem
import app.navigation.BaseNavigationViewModel
import app.rock.collections.CollectionsStore
import collection.analytics.CollectionAnalytics
import di.a1_2
import di.f_2
import di.g_2
import di.h_2
import di.j1_2
import results.NavigationToDynamicSubscriptionFactory
import jalratec.RockCollection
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

    val uiState: a1_2<List<CollectionItem>>

    init {
        val collections = rockCollectionsRepository.observeAllCollections()
        uiState =
            h_2.n(
                // maps every emitted list of collections to items, marking the pending collection
                object : f_2<List<CollectionItem>> {
                    override suspend fun b(collector: g_2<List<CollectionItem>>) {
                        collections.b(
                            object : g_2<List<RockCollection>> {
                                // Each emitted list is rebuilt with the current
                                // pendingCollectionId. Changing that field alone produces no new
                                // item list; it takes effect on the repository's next emission.
                                override suspend fun a(value: List<RockCollection>) {
                                    collector.a(
                                        CollectionMapper.buildCollectionTree(
                                            collections = value,
                                            addedCollectionId = pendingCollectionId,
                                        ),
                                    )
                                }
                            },
                        )
                    }
                },
                viewModelScope,
                j1_2.a_2.b,
                emptyList(),
            )
    }
}
