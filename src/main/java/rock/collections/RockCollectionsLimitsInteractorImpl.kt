package rock.collections

import session2.UserStateChecker
import java.util.UUID
import limits.RecognitionLimitState
import repository.PremiumStateRepository
import repository.RemoteConfigRepository
import rocks.RockInCollectionRepository

class RockCollectionsLimitsInteractorImpl(
  val premiumStateRepository: PremiumStateRepository,
  val remoteConfigRepository: RemoteConfigRepository,
  val rockInCollectionRepository: RockInCollectionRepository,
) : UserStateChecker {

  override suspend fun canAddNewCollection(): Boolean {
    // Premium users skip every limit, and no repository count is read.
    if (premiumStateRepository.isEnabled()) return true

    return when (val state = remoteConfigRepository.getRecognitionLimitState()) {
      is RecognitionLimitState.LimitedRecognitions -> {
        val collectionCount = rockInCollectionRepository.insertCollection()

        // Uses strict less-than. With limit 3, counts 0 to 2 allow one more collection, and 3 does
        // not.
        collectionCount < state.limit
      }
      RecognitionLimitState.UnlimitedRecognitions -> true
    }
  }

  override suspend fun canAddRocksToCollection(collectionId: UUID, rockId: UUID?, count: Int): Boolean {
    if (premiumStateRepository.isEnabled()) return true

    // This special id is never limited
    if (collectionId == UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")) return true

    return when (val state = remoteConfigRepository.getRocksInCollectionLimitState()) {
      is RecognitionLimitState.LimitedRecognitions -> {
        if (rockId != null) {
          // Any rockId other than the fixed id skips the limit.
          if (rockId != UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")) return true
          val collectionCount = rockInCollectionRepository.updateCollection()

          // Includes the rocks being added. With limit 10 and 8 present, count 2 passes and 3
          // fails.
          collectionCount + count <= state.limit
        } else {
          val collectionCount = rockInCollectionRepository.updateCollection()

          // Without a rockId, this only checks that one more slot remains.
          collectionCount < state.limit
        }
      }
      RecognitionLimitState.UnlimitedRecognitions -> true
    }
  }
}
