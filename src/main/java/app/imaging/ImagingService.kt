package app.imaging

/** Turns an image on the device into the Base64 text the backend takes (the profile avatar). */
interface ImagingService {

    /** The image at [uri] (content:, file: or a path) as Base64 JPEG, or null if it can't be read. */
    suspend fun encodeToBase64(uri: String): String?
}
