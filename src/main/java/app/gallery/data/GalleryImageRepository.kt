package app.gallery.data

/**
 * The device gallery, as far as the camera screen needs it.
 */
interface GalleryImageRepository {
    /**
     * Content URI of the newest image, or null when there is none.
     */
    suspend fun getLastImageUri(): String?
}
