package usecase

import app.rock.collections.CollectionsQuery
import session2.ServiceController
import java.util.UUID

/** Adds a recognized rock to one of the user's collections. */
interface AddRockToCollectionUseCase {

    /** [rockId] is the rock's server object id, [trackingTimestamp] its recognition's. */
    suspend fun execute(collectionLocalId: UUID, rockId: String, userImage: String?, trackingTimestamp: Long)
}

/** Each added rock is counted for the rate-us prompt ([ServiceController.start]). */
class AddRockToCollectionUseCaseImpl(
    private val collections: CollectionsQuery,
    private val rateUsInteractor: ServiceController,
) : AddRockToCollectionUseCase {

    override suspend fun execute(collectionLocalId: UUID, rockId: String, userImage: String?, trackingTimestamp: Long) {
        collections.addRockToCollection(collectionLocalId, rockId, trackingTimestamp, userImage, null)
        rateUsInteractor.start()
    }
}
