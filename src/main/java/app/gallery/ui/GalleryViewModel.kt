/*
 * Holds the gallery's image list and current page for the screen. The list is wrapped once in a
 * read-only StateFlow and never replaced. The page lives in a saved-state-backed flow, with
 * positionFlow as its read-only view.
 */
package app.gallery.ui

import androidx.lifecycle.SavedStateHandle
import app.dialog2.ImageContent
import app.navigation.BaseNavigationViewModel
import `in`.savedStateMutableState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GalleryViewModel(
    position: Int,
    images: ArrayList<ImageContent>,
    savedState: SavedStateHandle
) : BaseNavigationViewModel() {

    val images: StateFlow<List<ImageContent>> = MutableStateFlow<List<ImageContent>>(images).asStateFlow()

    // Current page, kept in the saved state
    val currentPosition: MutableStateFlow<Int?> = savedState.savedStateMutableState(POSITION, position)

    /**
     * Same flow as currentPosition, so writes to currentPosition show up here.
     */
    val positionFlow: StateFlow<Int?> = currentPosition.asStateFlow()

    companion object {

        private const val POSITION = "gallery_position"
    }
}
