/*
 * Wraps compressed image bytes as a multipart form part and uploads them, with rockId sent as
 * trackingTs.
 */
package api.manager

import api.request.CompressedImageRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun RecognitionRemoteApiManagerImpl.uploadBigImage(rockId: Long, image: CompressedImageRequest) {
    val compressedImageRequest =  let {
        val requestBody = image.data.toRequestBody(image.mediaType.toMediaType())
        // The part uses image.name as its form field name and has no file name.
        val filePart = MultipartBody.Part.createFormData(
            image.name, null, requestBody
        )
        filePart
    }
    return rockIdServiceApi.uploadImage(trackingTs = rockId, data = compressedImageRequest)
}
