/*
 * Function object that, applied to an image request, sets the large rock placeholder drawable on
 * it.
 */
package app.velvadex

import app.transform.ImageRequest
import rock.identifier.stone.gem.crystal.mineral.R

object ImagePlaceholderSetter: (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        request.placeholder = R.drawable.img_rock_placeholder_big
    }

}
