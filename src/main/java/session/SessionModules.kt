package session

import androidx.lifecycle.SavedStateHandle
import app.gallery.ui.GalleryViewModel
import gallery.SelectedPhotoForGallery
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Gallery view model; parameter 0 is the selected photo type, parameter 1 the selected photo list.
 */
internal val SessionModules = module {
    // Parameters are matched by position, so callers must pass the photo type first and the list
    // second; a different order fails when the view model is created.
    viewModel { (selectedPhotoType: Int, selectedPhotoList: ArrayList<SelectedPhotoForGallery>) ->
        GalleryViewModel(
            selectedPhotoType = selectedPhotoType,
            selectedPhotoList = selectedPhotoList,
            savedStateHandle = get<SavedStateHandle>(),
        )
    }
}
