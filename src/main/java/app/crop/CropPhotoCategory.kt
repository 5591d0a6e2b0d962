package app.crop

/**
 * Sub-folder of the app's pictures directory that a saved image belongs to.
 */
enum class CropPhotoCategory(val directoryName: String) {
    CROPPED_PHOTOS("cropped_photos"),
    CAPTURE_IDENTIFICATION_PHOTOS("capture_identification_photos"),
    TEMP("temp"),
}
