/*
 * Asks the fragment's view model to open the tapped place on a map.
 */
package velvadex.result

import rock.identifier.features.rock_info.ui.RockOccurrenceUi

internal class ResultActionHandler(private val fragment: VelvaDexInResultFragment) : (RockOccurrenceUi.PlaceUi) -> Unit by { place ->

    fragment.viewModel.openPlaceOnMap(place)
}
