package session

import androidx.lifecycle.SavedStateHandle
import app.gallery.ui.GalleryViewModel
import app.dialog2.ImageContent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Gallery view model; parameter 0 is the start position, parameter 1 the gallery's images.
 */
internal val SessionModules = module {
    // Parameters are matched by position, so callers must pass the position first and the list
    // second; a different order fails when the view model is created.
    viewModel { (position: Int, images: ArrayList<ImageContent>) ->
        GalleryViewModel(
            position = position,
            images = images,
            savedState = get<SavedStateHandle>(),
        )
    }
}
