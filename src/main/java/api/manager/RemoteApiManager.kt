package api.manager

import api.request.FeedbackRequest

import api.model.RecognitionBackend
import app.model.GroupKind
import app.model.response.SearchResponse

import api.request.RockCollectionRequest
import api.request.WikiRefRequest
import app.config2.ApiResult
import app.model.response.ProfileResponse
import app.model.response.RecognitionHistoryResponse
import app.model.response.RockCollectionResponse
import app.model.response.RockObjectInfoResponse
import app.model.response.WikiRefItemResponse

/** The account, content, history and collections calls; all but CDN content carry the API token. */
interface RemoteApiManager {

    /** Refreshes the API token if needed (always when [forceUpdate]). */
    suspend fun updateAuthorizationToken(forceUpdate: Boolean)

    /** Drops the stored API token; the next authorised call gets a new one. */
    suspend fun refreshToken()

    suspend fun getProfile(): ApiResult<ProfileResponse?>

    /** Rock content JSON at the CDN [path]. */
    suspend fun getRockObjectInfo(path: String): ApiResult<RockObjectInfoResponse>

    suspend fun getObjectWikiRef(rates: WikiRefRequest): ApiResult<List<WikiRefItemResponse>?>

    suspend fun sendFeedback(request: FeedbackRequest): ApiResult<Unit>

    /** One page of the rocks whose names contain [query]. */
    suspend fun searchContent(query: String, lang: RecognitionBackend, page: Int, limit: Int): ApiResult<SearchResponse>

    /** One page of the rocks of a popular [group], narrowed to [tags] when any are given. */
    suspend fun searchContentGroup(group: GroupKind, tags: List<String>, page: Int, limit: Int, lang: RecognitionBackend): ApiResult<SearchResponse>

    suspend fun getHistoryResents(nextHistoryMarker: Long?): ApiResult<List<RecognitionHistoryResponse>?>

    suspend fun deleteAccount(): ApiResult<Unit>

    suspend fun deleteRocksAndCollections(): ApiResult<Unit>

    /** The user's full collection list and the server's sync mark. */
    suspend fun getRockCollections(ts: String?): ApiResult<Pair<List<RockCollectionResponse>?, String?>?>

    /** Sends the full list; answers the server's sync mark. */
    suspend fun updateRockCollections(collections: List<RockCollectionRequest>): ApiResult<String?>

    /** Profile update with an avatar. */
    suspend fun submitRecognitionResult(modifiedObjName: String?, email: String?, avatar: String?): ApiResult<ProfileResponse?>

    /** Profile update without an avatar. */
    suspend fun getRockImage(s: String?, filterQuery: String?): ApiResult<ProfileResponse?>
}
