package app.transform

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import app.dialog2.ImageContent
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * ### Universal Image Binder
 * Uses Glide to display images from various sources onto an [AppCompatImageView].
 *
 * It handles:
 *  - [ImageContent] with a sized image source (URLs)
 *  - Android Resources (Int)
 *  - URL Strings
 *  - No image
 *
 * And transformations:
 *  - Rounded Corners
 *  - Circle Crop
 *  - Center Crop
 *
 * And animations:
 *  - Cross Fade
 */
fun AppCompatImageView.bindImage(imageUi: ImageContent, builder: ImageRequest.() -> Unit) {
    val params = ImageRequest().apply(builder)

    // Destructure for easier access
    val transform = params.transform
    val placeholder = params.placeholder
    val backgroundColor = params.backgroundColor
    val transitionType = params.transitionType
    val imageSize = params.imageSize
    val onComplete = params.onComplete


    // 1. Resolve the Data Model
    val requestBuilder: RequestBuilder<Drawable> = when (imageUi) {
        is ImageContent.ImageComplex -> {
            // Pick the URL for the requested size
            val requestBuilder = Glide.with(this@bindImage)
            // Size selection only affects ComplexImage sources: BIG loads largeUrl, any other
            // value, including null, loads mediumUrl.
            when(imageSize){
                ImageSize.BIG -> requestBuilder.load(imageUi.imageSource.largeUrl())
                else -> requestBuilder.load(imageUi.imageSource.mediumUrl())
            }
        }

        is ImageContent.ImageRemote -> Glide.with(this@bindImage)
            .load(imageUi.url)

        is ImageContent.ImageRes -> Glide.with(this@bindImage)
            .load(imageUi.resId)


        is ImageContent.NoImage -> Glide.with(this@bindImage)
            .load(null as Any?) // Clear the image
    }

    // 2. Apply Transformations (Corners / Shapes)
    transform?.let { t ->
        when (t) {
            is ImageTransform.CornersCenterCrop -> {
                // CenterCrop runs before the corners so rounding applies to the cropped,
                // view-filling bitmap rather than to edges later cut away.
                requestBuilder.transform(
                    CenterCrop(), // Ensure it fills the view first
                    GranularRoundedCorners(t.topLeft, t.topRight, t.bottomRight, t.bottomLeft)
                )
            }

            is ImageTransform.CornersCenterInside -> {
                // CenterInside only scales down, so the corners round the image's own edges, which
                // may not reach the view's edges.
                requestBuilder.transform(
                    CenterInside(), // Scale down but don't crop
                    GranularRoundedCorners(t.topLeft, t.topRight, t.bottomRight, t.bottomLeft)
                )
            }

            is ImageTransform.CircleCrop -> {
                requestBuilder.circleCrop()
            }

            is ImageTransform.CenterCrop -> {
                requestBuilder.centerCrop()
            }

            else -> {}
        }
    }

    // 3. Apply the optional drawable resource to the request
    if (placeholder != null) {
        requestBuilder.placeholder(placeholder)
        requestBuilder.error(placeholder)
    }

    // 4. Apply Animations / Transitions
    transitionType?.let {
        when (it) {
            TransitionType.CROSS_FADE -> {
                // With cross-fade enabled the previous drawable fades out over 300 ms while the
                // new one fades in, instead of the new one drawing over it.
                val factory = DrawableCrossFadeFactory.Builder(300) // 300ms fade
                    .setCrossFadeEnabled(true)
                    .build()
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade(factory))
            }
        }
    }

    // 5. Attach the listener and load into this view
    requestBuilder.listener(
        ImageLoadListener(
            placeholderColor = backgroundColor,
            onReady = null,
            onCleared = onComplete
        )
    )
    // into(this) starts the request and replaces any earlier request on this view, so all options
    // must be set before it. The listener receives backgroundColor as its placeholder colour and
    // onComplete as onCleared.
    requestBuilder.into(this)
}
