/*
 * Models a rock profile's content as one of two shapes, and code that reads it branches with when
 * over Description and GemTraits. The mappers in minerals.remote build either shape from a server
 * response, and GemTraits can be turned back into the payload kept in the content file.
 */
package jalratec

/**
 * The content of a rock profile: either a plain wiki-like description (older rocks) or the
 * structured gemology traits.
 */
sealed class Gemology {

    /** Header/text rows and an optional wiki link. */
    data class Description(
        val items: List<Item>?,
        val wikiUrl: String?,
    ) : Gemology() {
        data class Item(val header: String?, val text: String?)
    }

    /** The structured profile; every field may be missing. */
    data class GemTraits(
        val similarIds: List<String>?,
        val formula: String?,
        val crystalShape: CrystalForm?,
        val colors: List<Color>?,
        val transparency: String?,
        val luster: String?,
        val density: List<Double>?,
        val mohsHardness: String?,
        val tenacity: String?,
        val radioactivity: Radioactivity?,
        val magnetism: Magnetism?,
        val galleryImages: List<String>?,
        val description: String?,
        val history: String?,
        val occurrences: List<Occurrence>?,
        val usages: List<Usage>?,
        val interestingFacts: List<String>?,
        val video: Video?,
    ) : Gemology() {

        /**
         * The mappers convert this enum to and from the payload's crystal system by ordinal, so
         * its entries must keep the same order and count. Reordering an entry changes the mapped
         * value, and a missing one throws IndexOutOfBoundsException.
         */
        enum class CrystalForm {
            Cubic, Monoclinic, Triangonal, Amorphous, Hexagonal, Isometric, Orthorhombic, Tetragonal, Triclinic
        }

        /**
         * This enum is also mapped by ordinal, so keep its order in step with the payload's
         * radioactivity type.
         */
        enum class Radioactivity {
            BarelyDetectable, MayBeRadioactive, NotRadioactive, Radioactive, RadioactiveIfRich
        }

        /**
         * The same ordinal pairing with the payload's magnetism type applies here.
         */
        enum class Magnetism {
            NotMagnetic, WeaklyMagnetic, SlightlyMagnetic, StronglyMagneticOnHeating, Paramagnetic,
            MagneticAfterHeating, Magnetic, Diamagnetic
        }

        data class Color(val hex: String, val description: String?)

        data class Occurrence(val country: String, val places: List<Place>)

        data class Place(val name: String, val lat: Double, val lon: Double)

        data class Usage(val title: String?, val text: String?, val image: String?)

        data class Video(val videoId: String?, val topText: String?, val videoName: String?)
    }
}
