/*
 * Downloads the image at cdnUrl plus imageId with a size=Mx3 query.
 */
package api.manager

internal suspend fun RecognitionRemoteApiManagerImpl.getSampleImage(imageId: String) {
    val url = "${cdnUrl}${imageId}?size=Mx3"
    rockIdServiceApi.downloadUrl(url = url)
}
