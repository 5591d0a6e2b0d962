/*
 * Implements the remote API calls on top of two service interfaces, one of them named for explicit
 * nulls, plus a CDN base URL. Every service call except getRockObjectInfo runs inside
 * makeAuthorizedRequest, either as an inline lambda or as a block object built from this manager
 * and the call's arguments. Token handling is delegated to the shared TokenUpdateController, which
 * is also exposed as tokenStore. Some responses are reshaped before they are returned, such as
 * collections, which become a pair.
 */
package api.manager

import api.request.FeedbackRequest

import api.model.RecognitionBackend
import app.model.GroupKind
import app.model.response.SearchResponse

import api.request.HistoryResentsRequest
import api.request.RockCollectionRequest
import api.request.RockCollectionsDataRequest
import api.request.ProfileRequest
import api.request.RockCollectionsRequest
import api.request.UpdateProfileNoAvatarRequest
import api.request.UpdateProfileRequest
import api.request.WikiRefRequest
import app.api.RockIdServiceApi
import app.api.RockServiceApiExplicitNulls
import app.config2.ApiResult
import app.crypto.AuthorizedRequests
import app.crypto.TokenUpdateController
import app.crypto.makeRequest
import app.model.response.ProfileResponse
import app.model.response.RecognitionHistoryResponse
import app.model.response.RockCollectionResponse
import app.model.response.RockObjectInfoResponse
import app.model.response.WikiRefItemResponse

internal class RemoteApiManagerImpl(
    private val tokenUpdateController: TokenUpdateController,
    internal val rockServiceApi: RockIdServiceApi,
    internal val rockServiceApiExplicitNulls: RockServiceApiExplicitNulls,
    private val cdnUrl: String
): RemoteApiManager, AuthorizedRequests {

    /**
     * Returns the same controller that was passed in, so the AuthorizedRequests side and this
     * class share one token state.
     */
    override val tokenStore: TokenUpdateController
        get() = tokenUpdateController

    override suspend fun updateAuthorizationToken(forceUpdate: Boolean){
        // forceUpdate is passed straight to updateIfNeeded, and that method decides whether a
        // refresh happens.
        tokenUpdateController.updateIfNeeded(forceUpdate)
    }

    override suspend fun refreshToken() {
        // Only removes the held token; nothing here requests a replacement.
        tokenUpdateController.removeToken()
    }


    override suspend fun getProfile(): ApiResult<ProfileResponse?> {
        return makeAuthorizedRequest {
            rockServiceApiExplicitNulls.getProfile()
        }
    }

    override suspend fun getRockObjectInfo(path:String): ApiResult<RockObjectInfoResponse> {
        // Uses makeRequest rather than makeAuthorizedRequest, unlike every other service call in
        // this class.
        return makeRequest {
            // Plain concatenation adds no separator, so either cdnUrl or path must supply the
            // slash between them.
            val url = "$cdnUrl${path}";
            rockServiceApi.fetchUrl(url)
        }
    }
    override suspend fun getObjectWikiRef(rates: WikiRefRequest): ApiResult<List<WikiRefItemResponse>?> {
        return makeAuthorizedRequest {
            rockServiceApi.fetchWikiRefs(rates)
        }
    }

    override suspend fun sendFeedback(request: FeedbackRequest): ApiResult<Unit> =
        makeAuthorizedRequest { rockServiceApi.sendFeedback(request) }

    /**
     * The block is a SearchRequestLambda object holding this manager and the arguments, not an
     * inline lambda.
     */
    override suspend fun searchContent(query: String, lang: RecognitionBackend, page: Int, limit: Int): ApiResult<SearchResponse> =
        makeAuthorizedRequest(block = SearchRequestLambda(this, query, lang, page, limit))

    override suspend fun searchContentGroup(
        group: GroupKind,
        tags: List<String>,
        page: Int,
        limit: Int,
        lang: RecognitionBackend,
    ): ApiResult<SearchResponse> =
        makeAuthorizedRequest(block = SearchCollectionLambda(this, group, tags, page, limit, lang))

    override suspend fun getHistoryResents(nextHistoryMarker: Long?): ApiResult<List<RecognitionHistoryResponse>?> {
        return makeAuthorizedRequest {
            rockServiceApi.fetchHistory(HistoryResentsRequest(nextHistoryMarker))
        }
    }

    override suspend fun deleteAccount(): ApiResult<Unit> {
        return makeAuthorizedRequest {
            rockServiceApiExplicitNulls.deleteProfile()
        }
    }

    override suspend fun deleteRocksAndCollections(): ApiResult<Unit> {
        return makeAuthorizedRequest {
            // Posts a collections request with a null argument through the explicit-nulls service.
            rockServiceApiExplicitNulls.postCollections(RockCollectionsRequest(null))
        }
    }

    override suspend fun getRockCollections(ts:String?): ApiResult<Pair<List<RockCollectionResponse>?, String?>?> {
        return makeAuthorizedRequest {
            val response = rockServiceApi.getCollections(ts)
           // Pairs the collections list, which is null when data is null, with the response ts;
           // for example, data null and ts "5" give null to "5".
           response.data?.collections to response.ts
        }
    }

    override suspend fun submitRecognitionResult(modifiedObjName:String?, email:String?, avatar:String?): ApiResult<ProfileResponse?> {
        // email is wrapped in ProfileRequest, while name and avatar are set on the outer request.
        val request = UpdateProfileRequest(
            name = modifiedObjName,
            profile = ProfileRequest(email),
            avatar = avatar)
        return makeAuthorizedRequest {
            rockServiceApi.updateProfile(request)
        }
    }

    override suspend fun getRockImage(s: String?, filterQuery: String?): ApiResult<ProfileResponse?> {
        // Same shape as submitRecognitionResult but with no avatar, and it is sent to setProfile
        // instead of updateProfile.
        val request = UpdateProfileNoAvatarRequest(
            name = s,
            profile = ProfileRequest(filterQuery)
        )
        return makeAuthorizedRequest {
            rockServiceApi.setProfile(request)
        }
    }

    /**
     * The block object is built from this manager and the list, and the ApiResult carries a
     * nullable String.
     */
    override suspend fun updateRockCollections(collections: List<RockCollectionRequest>): ApiResult<String?> =
        makeAuthorizedRequest(block = UpdateRockCollectionsLambda(this, collections))
}
