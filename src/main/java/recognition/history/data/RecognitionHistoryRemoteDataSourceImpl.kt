/*
 * Fetches recognition history for a tracking ID and maps each remote entry to a
 * RecognitionHistoryRemote that holds only its stone results. The mapping runs only on a
 * successful Result, and a null body gives an empty list.
 */
package recognition.history.data

import app.model.RockType
import data.secure.toResult
import app.recognition.model.RecognitionHistoryRemote
import jalratec.ShortRockObjectInfo
import api.manager.RemoteApiManager

class RecognitionHistoryRemoteDataSourceImpl(private val remoteApiManager: RemoteApiManager) :
    RecognitionHistoryDataSource {

    override suspend fun getRecognitionHistory(trackingId: Long?): Result<List<RecognitionHistoryRemote>> {
        return remoteApiManager.getHistoryResents(trackingId)
            .toResult()
            .map { response ->
                response.orEmpty().mapNotNull { item ->
                    val uploadTs = item.uploadTs
                    val items = item.results
                    if (uploadTs == null || items == null) {
                        return@mapNotNull null
                    }
                    val results = items.mapNotNull inner@ {
                        val id = it.id
                        val name = it.name
                        // Keeps only stone results with a non-empty id and name.
                        if (it.type != RockType.STONE || id.isNullOrEmpty() || name.isNullOrEmpty()) {
                            return@inner null
                        }
                        // Only id, name and image come from the response; the other fields are set
                        // to zero, null or empty lists.
                        ShortRockObjectInfo(
                            0L, id, name, null, null, emptyList(), it.image,
                            0L, null, emptyList(), emptyList(), emptyList()
                        )
                    }
                    // An entry is dropped when none of its results survive or when its own
                    // category is not STONE.
                    if (results.isNotEmpty() && item.category == RockType.STONE) {
                        RecognitionHistoryRemote(uploadTs, item.image, results)
                    } else {
                        null
                    }
                }
            }
    }
}
