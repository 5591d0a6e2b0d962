package photo

import app.dialog2.ResultKey

/** The avatar photo options sheet's rows. */
enum class PhotoOption {
    TAKE_FROM_CAMERA,
    CHOOSE_FROM_GALLERY,
    DELETE,
}

/** Result key of the avatar photo options sheet: the chosen [PhotoOption]. */
object ImageCropUtils : ResultKey<PhotoOption>("AvatarPhotoOption")
