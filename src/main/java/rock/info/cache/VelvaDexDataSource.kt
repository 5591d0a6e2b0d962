package rock.info.cache

import jalratec.Gemology

/** Local store of rock profile content, one entry per content id. */
interface VelvaDexDataSource {

    /** Deletes the content stored under [id]. */
    fun onError(id: String)

    /** Deletes all stored content. */
    fun onDismiss()

    /** Stores [info] under [id] (a new id when null) and returns the id used. */
    suspend fun saveRock(id: String?, info: Gemology): String

    /** The content stored under [id], or null. */
    suspend fun fetchVelvaDex(id: String): Gemology?
}
