/*
 * Passes a tapped place to the fragment's view model, which opens that place on a map.
 */
package rock.identifier.features.rock_info.ui

/**
 * Listener for place card clicks
 */
internal class InfoSectionHandler(private val fragment: VelvaDexFragment,):  (RockOccurrenceUi.PlaceUi) -> Unit {

    override fun invoke(item: RockOccurrenceUi.PlaceUi) {
        fragment.viewModel.openPlaceOnMap(item)
    }
}
