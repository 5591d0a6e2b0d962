/*
 * Serializable model of a rock's detail fields. Each top-level property is nullable with a null
 * default, so a missing key decodes to null rather than failing. The nested enums map strings
 * equal to their constant names. Small records hold colors, occurrences with their places, usages
 * and the video.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The rock details of a content JSON (RockObjectInfoResponse.article); the same shape is kept in
 * the local content file (ContentV2).
 */
@Serializable
data class MineralPayload(
    val category: String? = null,
    val similarIds: List<String>? = null,
    val formula: String? = null,
    val crystalSystem: CrystalSystem? = null,
    val colors: List<Color>? = null,
    val transparency: String? = null,
    val luster: String? = null,
    val density: List<Double>? = null,
    val mohsHardness: String? = null,
    val tenacity: String? = null,
    val radioactivity: RadioactivityType? = null,
    val magnetism: MagnetismType? = null,
    val galleryImages: List<String>? = null,
    val description: String? = null,
    val history: String? = null,
    val occurrences: List<Occurrence>? = null,
    val usages: List<Usage>? = null,
    val interestingFacts: List<String>? = null,
    val video: Video? = null,
) {
    /**
     * With default Json settings, a string not listed here fails decoding of the whole payload.
     * The same holds for the two enums below.
     */
    @Serializable
    enum class CrystalSystem {
        @SerialName("CUBIC") CUBIC,
        @SerialName("MONOCLINIC") MONOCLINIC,
        @SerialName("TRIGONAL") TRIGONAL,
        @SerialName("AMORPHOUS") AMORPHOUS,
        @SerialName("HEXAGONAL") HEXAGONAL,
        @SerialName("ISOMETRIC") ISOMETRIC,
        @SerialName("ORTHORHOMBIC") ORTHORHOMBIC,
        @SerialName("TETRAGONAL") TETRAGONAL,
        @SerialName("TRICLINIC") TRICLINIC,
    }

    @Serializable
    enum class RadioactivityType {
        @SerialName("BARELY_DETECTABLE") BARELY_DETECTABLE,
        @SerialName("MAY_BE_RADIOACTIVE") MAY_BE_RADIOACTIVE,
        @SerialName("NOT_RADIOACTIVE") NOT_RADIOACTIVE,
        @SerialName("RADIOACTIVE") RADIOACTIVE,
        @SerialName("RADIOACTIVE_IF_RICH") RADIOACTIVE_IF_RICH,
    }

    @Serializable
    enum class MagnetismType {
        @SerialName("NOT_MAGNETIC") NOT_MAGNETIC,
        @SerialName("WEAKLY_MAGNETIC") WEAKLY_MAGNETIC,
        @SerialName("SLIGHTLY_MAGNETIC") SLIGHTLY_MAGNETIC,
        @SerialName("STRONGLY_MAGNETIC_ON_HEATING") STRONGLY_MAGNETIC_ON_HEATING,
        @SerialName("PARAMAGNETIC") PARAMAGNETIC,
        @SerialName("MAGNETIC_AFTER_HEATING") MAGNETIC_AFTER_HEATING,
        @SerialName("MAGNETIC") MAGNETIC,
        @SerialName("DIAMAGNETIC") DIAMAGNETIC,
    }

    /**
     * hex has no default, so a color object without it fails decoding.
     */
    @Serializable
    data class Color(val hex: String, val description: String? = null)

    /**
     * Unlike the top-level lists, a missing places key decodes to an empty list, not null.
     */
    @Serializable
    data class Occurrence(val country: String, val places: List<Place> = emptyList())

    /**
     * All three fields are required; a place without coordinates fails decoding.
     */
    @Serializable
    data class Place(val name: String, val lat: Double, val lon: Double)

    /**
     * Every field is optional, so an empty object decodes to a usage with all nulls.
     */
    @Serializable
    data class Usage(val title: String? = null, val text: String? = null, val image: String? = null)

    /**
     * All fields are optional, just as in Usage.
     */
    @Serializable
    data class Video(val videoId: String? = null, val topText: String? = null, val videoName: String? = null)
}
