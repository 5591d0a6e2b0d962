package rock.info.cache

import android.content.Context
import java.io.File
import java.util.UUID
import kotlinx.serialization.json.Json
import language.Language
import jalratec.Gemology

/**
 * Stores one JSON file per rock at filesDir/rock_info/content/<language code>/<id>.json. Saving,
 * loading and onError use only the English directory.
 */
class ContentFileStore(
    private val context: Context,
    private val jsonMapper: Json
) : VelvaDexDataSource {

    /**
     * Removes only the English copy for this id. File.delete returns false instead of throwing
     * when the file is missing, so calling this twice is harmless.
     */
    override fun onError(id: String) {
        File(getContentDirectory(Language.EN), "%s.json".format(id)).delete()
    }

    /**
     * Wipes the content directory of every language. getContentDirectory first recreates each one,
     * and deleteRecursively then removes it, so no language directory is left afterwards.
     */
    override fun onDismiss() {
        Language.entries.forEach { language ->
            getContentDirectory(language).deleteRecursively()
        }
    }

    /**
     * A non-null id overwrites that rock's file. A null id creates a new entry. Returns the id
     * actually used, so callers can pass it to fetchVelvaDex.
     */
    override suspend fun saveRock(
        id: String?,
        info: Gemology
    ): String {
        // A random UUID keeps new entries from colliding with existing file names.
        val idToUse = id ?: UUID.randomUUID().toString()
        val existed = File(getContentDirectory(Language.EN), "%s.json".format(idToUse))
            .also { file ->
                // Create if didn't exist
                if (!file.exists()) file.createNewFile()
            }
        // Both Gemology cases must be handled here. GemTraits is stored as contentV2 and Legacy as
        // contentV1, and the other field is left null.
        val content = when (info) {
            is Gemology.GemTraits -> {
                RockObjectInfoContentJson(
                    contentV2 = ContentV2(
                        varieties = info.varieties,
                        name = info.name,
                        chemicalFormula = info.chemicalFormula,
                        color = info.color,
                        crystalShape = when (info.crystalShape) {
                            // Values are mapped constant by constant, not by ordinal. A constant
                            // added to either enum stops this exhaustive when from compiling until
                            // it is mapped here and in fetchVelvaDex.
                            Gemology.GemTraits.CrystalShape.CUBIC -> ContentV2.CrystalShape.CUBIC
                            Gemology.GemTraits.CrystalShape.AMORPHOUS -> ContentV2.CrystalShape.AMORPHOUS
                            Gemology.GemTraits.CrystalShape.HEXAGONAL -> ContentV2.CrystalShape.HEXAGONAL
                            Gemology.GemTraits.CrystalShape.ISOMETRIC -> ContentV2.CrystalShape.ISOMETRIC
                            Gemology.GemTraits.CrystalShape.MONOCLINIC -> ContentV2.CrystalShape.MONOCLINIC
                            Gemology.GemTraits.CrystalShape.TRIGONAL -> ContentV2.CrystalShape.TRIGONAL
                            Gemology.GemTraits.CrystalShape.ORTHORHOMBIC -> ContentV2.CrystalShape.ORTHORHOMBIC
                            Gemology.GemTraits.CrystalShape.TETRAGONAL -> ContentV2.CrystalShape.TETRAGONAL
                            Gemology.GemTraits.CrystalShape.TRICLINIC -> ContentV2.CrystalShape.TRICLINIC
                            null -> null
                        },
                        cleavage = info.cleavage,
                        fracture = info.fracture,
                        refractiveIndices = info.refractiveIndices,
                        specificGravity = info.specificGravity,
                        hardness = info.hardness,
                        colors = info.colors,
                        properties = info.properties?.map {
                            ContentV2.NamedValue(it.name, it.value)
                        },
                        transparency = when (info.transparency) {
                            // The order of the branches does not matter. Each constant maps to the
                            // one with the same name.
                            Gemology.GemTraits.Transparency.RADIOACTIVE_IF_RICH -> ContentV2.Transparency.RADIOACTIVE_IF_RICH
                            Gemology.GemTraits.Transparency.BARELY_DETECTABLE -> ContentV2.Transparency.BARELY_DETECTABLE
                            Gemology.GemTraits.Transparency.MAY_BE_RADIOACTIVE -> ContentV2.Transparency.MAY_BE_RADIOACTIVE
                            Gemology.GemTraits.Transparency.RADIOACTIVE -> ContentV2.Transparency.RADIOACTIVE
                            Gemology.GemTraits.Transparency.NOT_RADIOACTIVE -> ContentV2.Transparency.NOT_RADIOACTIVE
                            null -> null
                        },
                        magnetism = when (info.magnetism) {
                            Gemology.GemTraits.Magnetism.PARAMAGNETIC -> ContentV2.Magnetism.PARAMAGNETIC
                            Gemology.GemTraits.Magnetism.SLIGHTLY_MAGNETIC -> ContentV2.Magnetism.SLIGHTLY_MAGNETIC
                            Gemology.GemTraits.Magnetism.MAGNETIC_AFTER_HEATING -> ContentV2.Magnetism.MAGNETIC_AFTER_HEATING
                            Gemology.GemTraits.Magnetism.STRONGLY_MAGNETIC_ON_HEATING -> ContentV2.Magnetism.STRONGLY_MAGNETIC_ON_HEATING
                            Gemology.GemTraits.Magnetism.MAGNETIC -> ContentV2.Magnetism.MAGNETIC
                            Gemology.GemTraits.Magnetism.WEAKLY_MAGNETIC -> ContentV2.Magnetism.WEAKLY_MAGNETIC
                            Gemology.GemTraits.Magnetism.DIAMAGNETIC -> ContentV2.Magnetism.DIAMAGNETIC
                            Gemology.GemTraits.Magnetism.NOT_MAGNETIC -> ContentV2.Magnetism.NOT_MAGNETIC
                            null -> null
                        },
                        spectra = info.spectra?.map { group ->
                            ContentV2.SpectrumGroup(
                                name = group.name,
                                points = group.points.map { point ->
                                    ContentV2.SpectrumPoint(
                                        label = point.label,
                                        wavelength = point.wavelength,
                                        intensity = point.intensity
                                    )
                                }
                            )
                        },
                        references = info.references?.map { ref ->
                            ContentV2.Reference(
                                title = ref.title,
                                author = ref.author,
                                url = ref.url
                            )
                        },
                        synonyms = info.synonyms,
                        refraction = info.refraction?.let { refl ->
                            ContentV2.Refraction(
                                alpha = refl.alpha,
                                beta = refl.beta,
                                gamma = refl.gamma,
                                birefringence = refl.birefringence
                            )
                        }
                    )
                )
            }

            is Gemology.Legacy -> {
                RockObjectInfoContentJson(
                    contentV1 = ContentV1(
                        items = info.items?.map { ContentV1.Item(it.key, it.value) },
                        source = info.source
                    )
                )
            }
        }
        // writeText replaces the whole file, so a shorter new record leaves none of the old
        // content behind.
        existed.writeText(
            jsonMapper.encodeToString(
                RockObjectInfoContentJson.serializer(),
                content
            )
        )
        return idToUse
    }

    /**
     * Returns null when nothing was saved under this id. A file that is not valid JSON for this
     * schema makes decoding throw instead.
     */
    override suspend fun fetchVelvaDex(id: String): Gemology? {
        val file = File(getContentDirectory(Language.EN), "%s.json".format(id))
        if (!file.exists()) {
            return null
        }
        val json = file.readText()
        val data = jsonMapper.decodeFromString(
            RockObjectInfoContentJson.serializer(), json
        )
        // contentV1 is checked first, so a file that had both fields would load as Legacy.
        if (data.contentV1 != null) {
            return Gemology.Legacy(
                items = data.contentV1.items?.map { Gemology.Legacy.Entry(it.key, it.value) },
                source = data.contentV1.source
            )
        }
        // A file with neither field is treated as corrupt and throws IllegalStateException, not
        // returning null.
        val contentV2 = data.contentV2 ?: error("No content in RockObjectInfoContentJson!")
        return Gemology.GemTraits(
            varieties = contentV2.varieties,
            name = contentV2.name,
            chemicalFormula = contentV2.chemicalFormula,
            color = contentV2.color,
            crystalShape = when (contentV2.crystalShape) {
                // This must stay the exact inverse of the mapping in saveRock, or a save followed
                // by a load would change the value.
                ContentV2.CrystalShape.CUBIC -> Gemology.GemTraits.CrystalShape.CUBIC
                ContentV2.CrystalShape.AMORPHOUS -> Gemology.GemTraits.CrystalShape.AMORPHOUS
                ContentV2.CrystalShape.HEXAGONAL -> Gemology.GemTraits.CrystalShape.HEXAGONAL
                ContentV2.CrystalShape.ISOMETRIC -> Gemology.GemTraits.CrystalShape.ISOMETRIC
                ContentV2.CrystalShape.MONOCLINIC -> Gemology.GemTraits.CrystalShape.MONOCLINIC
                ContentV2.CrystalShape.TRIGONAL -> Gemology.GemTraits.CrystalShape.TRIGONAL
                ContentV2.CrystalShape.ORTHORHOMBIC -> Gemology.GemTraits.CrystalShape.ORTHORHOMBIC
                ContentV2.CrystalShape.TETRAGONAL -> Gemology.GemTraits.CrystalShape.TETRAGONAL
                ContentV2.CrystalShape.TRICLINIC -> Gemology.GemTraits.CrystalShape.TRICLINIC
                null -> null
            },
            cleavage = contentV2.cleavage,
            fracture = contentV2.fracture,
            refractiveIndices = contentV2.refractiveIndices,
            specificGravity = contentV2.specificGravity,
            hardness = contentV2.hardness,
            colors = contentV2.colors,
            properties = contentV2.properties?.map {
                Gemology.GemTraits.NamedValue(it.name, it.value)
            },
            transparency = when (contentV2.transparency) {
                ContentV2.Transparency.BARELY_DETECTABLE -> Gemology.GemTraits.Transparency.BARELY_DETECTABLE
                ContentV2.Transparency.RADIOACTIVE_IF_RICH -> Gemology.GemTraits.Transparency.RADIOACTIVE_IF_RICH
                ContentV2.Transparency.MAY_BE_RADIOACTIVE -> Gemology.GemTraits.Transparency.MAY_BE_RADIOACTIVE
                ContentV2.Transparency.RADIOACTIVE -> Gemology.GemTraits.Transparency.RADIOACTIVE
                ContentV2.Transparency.NOT_RADIOACTIVE -> Gemology.GemTraits.Transparency.NOT_RADIOACTIVE
                null -> null
            },
            magnetism = when (contentV2.magnetism) {
                ContentV2.Magnetism.PARAMAGNETIC -> Gemology.GemTraits.Magnetism.PARAMAGNETIC
                ContentV2.Magnetism.SLIGHTLY_MAGNETIC -> Gemology.GemTraits.Magnetism.SLIGHTLY_MAGNETIC
                ContentV2.Magnetism.MAGNETIC_AFTER_HEATING -> Gemology.GemTraits.Magnetism.MAGNETIC_AFTER_HEATING
                ContentV2.Magnetism.STRONGLY_MAGNETIC_ON_HEATING -> Gemology.GemTraits.Magnetism.STRONGLY_MAGNETIC_ON_HEATING
                ContentV2.Magnetism.MAGNETIC -> Gemology.GemTraits.Magnetism.MAGNETIC
                ContentV2.Magnetism.WEAKLY_MAGNETIC -> Gemology.GemTraits.Magnetism.WEAKLY_MAGNETIC
                ContentV2.Magnetism.DIAMAGNETIC -> Gemology.GemTraits.Magnetism.DIAMAGNETIC
                ContentV2.Magnetism.NOT_MAGNETIC -> Gemology.GemTraits.Magnetism.NOT_MAGNETIC
                null -> null
            },
            spectra = contentV2.spectra?.map { group ->
                Gemology.GemTraits.SpectrumGroup(
                    name = group.name,
                    points = group.points.map { point ->
                        Gemology.GemTraits.SpectrumPoint(
                            label = point.label,
                            wavelength = point.wavelength,
                            intensity = point.intensity
                        )
                    }
                )
            },
            references = contentV2.references?.map { ref ->
                Gemology.GemTraits.Reference(
                    title = ref.title,
                    author = ref.author,
                    url = ref.url
                )
            },
            synonyms = contentV2.synonyms,
            refraction = contentV2.refraction?.let { refl ->
                Gemology.GemTraits.Refraction(
                    alpha = refl.alpha,
                    beta = refl.beta,
                    gamma = refl.gamma,
                    birefringence = refl.birefringence
                )
            }
        )
    }

    /**
     * The directory is created on each call if it is missing, so callers can write straight into
     * it. The result of mkdirs is not checked, so a failure only shows up later as an I/O error on
     * the file.
     */
    private fun getContentDirectory(language: Language): File {
        return File(context.filesDir, "rock_info/content/${language.code}")
            .apply {
                if (!exists()) {
                    mkdirs()
                }
            }
    }

}
