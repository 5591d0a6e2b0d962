package rock.info.cache

import android.content.Context
import java.io.File
import java.util.UUID
import kotlinx.serialization.json.Json
import language.Language
import jalratec.Gemology
import minerals.remote.toGemology
import minerals.remote.toPayload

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
        // Both Gemology cases must be handled here. GemTraits is stored as contentV2 and Description as
        // contentV1, and the other field is left null.
        val content = when (info) {
            is Gemology.GemTraits -> RockObjectInfoContentJson(contentV2 = info.toPayload())

            is Gemology.Description -> {
                RockObjectInfoContentJson(
                    contentV1 = ContentV1(
                        items = info.items?.map { ContentV1.Item(it.header, it.text) },
                        source = info.wikiUrl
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
        // contentV1 is checked first, so a file that had both fields would load as Description.
        if (data.contentV1 != null) {
            return Gemology.Description(
                items = data.contentV1.items?.map { Gemology.Description.Item(it.key, it.value) },
                wikiUrl = data.contentV1.source
            )
        }
        // A file with neither field is treated as corrupt and throws IllegalStateException, not
        // returning null.
        val contentV2 = data.contentV2 ?: error("No content in RockObjectInfoContentJson!")
        return contentV2.toGemology()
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
