/*
 * Converts the server's rock response into a Gemology, and the domain traits back into the payload
 * kept in the content file. The MineralPayload extension and toPayload copy every field one-to-one
 * in opposite directions, so a round trip keeps all of them. Enum fields cross between the two
 * models by ordinal, which ties each domain enum's order to its payload counterpart.
 */
package minerals.remote

import app.model.response.MineralPayload
import app.model.response.RockObjectInfoResponse
import jalratec.Gemology

/**
 * A non-null article always wins and becomes [Gemology.GemTraits]; otherwise the V1 content
 * becomes [Gemology.Description]. With neither the result is null.
 */
fun toGemology(body: RockObjectInfoResponse): Gemology? {
    // An article takes precedence even when V1 content is also present. A body with both gives
    // GemTraits, and its content and urlInfo are dropped.
    body.article?.let { return it.toGemology() }
    // Only a null content gives no profile. An empty list still passes and yields a Description
    // with no items.
    val content = body.content ?: return null
    // Header and text are copied as they come, nulls included, and urlInfo, which may be null,
    // becomes the wiki link.
    return Gemology.Description(
        items = content.map { Gemology.Description.Item(it.header, it.text) },
        wikiUrl = body.urlInfo,
    )
}

/** Field copy of the article (or the stored ContentV2) into the domain traits. */
fun MineralPayload.toGemology(): Gemology.GemTraits = Gemology.GemTraits(
    similarIds = similarIds,
    formula = formula,
    crystalShape = crystalSystem?.let { Gemology.GemTraits.CrystalForm.entries[it.ordinal] },
    colors = colors?.map { Gemology.GemTraits.Color(it.hex, it.description) },
    transparency = transparency,
    luster = luster,
    density = density,
    mohsHardness = mohsHardness,
    tenacity = tenacity,
    radioactivity = radioactivity?.let { Gemology.GemTraits.Radioactivity.entries[it.ordinal] },
    magnetism = magnetism?.let { Gemology.GemTraits.Magnetism.entries[it.ordinal] },
    galleryImages = galleryImages,
    description = description,
    history = history,
    occurrences = occurrences?.map { occurrence ->
        Gemology.GemTraits.Occurrence(
            occurrence.country,
            occurrence.places.map { Gemology.GemTraits.Place(it.name, it.lat, it.lon) }
        )
    },
    usages = usages?.map { Gemology.GemTraits.Usage(it.title, it.text, it.image) },
    interestingFacts = interestingFacts,
    video = video?.let { Gemology.GemTraits.Video(it.videoId, it.topText, it.videoName) },
)

/** The inverse of [toGemology], used to store the traits in the content file. */
fun Gemology.GemTraits.toPayload(): MineralPayload = MineralPayload(
    similarIds = similarIds,
    formula = formula,
    crystalSystem = crystalShape?.let { MineralPayload.CrystalSystem.entries[it.ordinal] },
    colors = colors?.map { MineralPayload.Color(it.hex, it.description) },
    transparency = transparency,
    luster = luster,
    density = density,
    mohsHardness = mohsHardness,
    tenacity = tenacity,
    radioactivity = radioactivity?.let { MineralPayload.RadioactivityType.entries[it.ordinal] },
    magnetism = magnetism?.let { MineralPayload.MagnetismType.entries[it.ordinal] },
    galleryImages = galleryImages,
    description = description,
    history = history,
    occurrences = occurrences?.map { occurrence ->
        MineralPayload.Occurrence(
            occurrence.country,
            occurrence.places.map { MineralPayload.Place(it.name, it.lat, it.lon) }
        )
    },
    usages = usages?.map { MineralPayload.Usage(it.title, it.text, it.image) },
    interestingFacts = interestingFacts,
    video = video?.let { MineralPayload.Video(it.videoId, it.topText, it.videoName) },
)
