package rock.identifier.features.account.ui.edit

import rock.identifier.stone.gem.crystal.mineral.R
import app.transform.ImageRequest
import app.transform.ImageTransform
import app.transform.TransitionType

/**
 * Each avatar load cross-fades into a circle-cropped image, shows the placeholder until loaded,
 * and reports completion to SelectedStateAction.
 */
class ProfileImageLoader(private val fragment: EditProfileFragment) :
    (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        request.transitionType = TransitionType.CROSS_FADE
        request.transform = ImageTransform.CircleCrop.INSTANCE
        request.placeholder = R.drawable.img_user_profile_placeholder
        request.onComplete = SelectedStateAction(fragment)
    }
}
