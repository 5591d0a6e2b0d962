/*
 * Holds a country and its named places with coordinates for display.
 */
package rock.identifier.features.rock_info.ui

data class RockOccurrenceUi(
    val country: String,
    val places: List<PlaceUi>
) {
    data class PlaceUi(
        val name: String,
        val lat:Double,
        val lon:Double
    )
}
