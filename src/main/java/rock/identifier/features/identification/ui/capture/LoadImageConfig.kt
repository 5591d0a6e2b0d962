/*
 * A receiver lambda for an ImageRequest that sets a cross-fade transition, the app logo as
 * placeholder and a center-crop transform.
 */
package rock.identifier.features.identification.ui.capture

import app.transform.ImageRequest
import app.transform.ImageTransform
import app.transform.TransitionType
import rock.identifier.stone.gem.crystal.mineral.R

val LoadImageConfig: ImageRequest.() -> Unit = {
  transitionType = TransitionType.CROSS_FADE
  placeholder = R.drawable.ic_app_logo_vector
  transform = ImageTransform.CenterCrop.INSTANCE
}
