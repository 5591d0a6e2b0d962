/*
 * Persists SDK state as strings in the app's DataStore: the config and two impression lists are
 * serialized to JSON under fixed keys, and free string values go under caller-chosen keys. Writes
 * go through edit and log failures without rethrowing. Reads take the first snapshot of the data
 * flow, turn read errors into empty preferences, and fall back to an empty list or null. Each
 * setter and getter pair shares one key and one serializer type. Every call needs SmartNews
 * initialised first, because the context and logger come from its instance.
 */
package app.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.config.jsonmeta.Config
import app.config.jsonmeta.JsonMetaItem
import app.event.InMemoryEventRepositoryImpl.InMemoryEvent
import app.event.InMemoryImpressionRepository.Impression
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import news.SmartNews
import outcome.SnError

object PreferenceManager2 {

    /**
     * Resolved on first use and cached; throws if SmartNews has no instance yet, so nothing here may
     * run before SDK initialisation.
     */
    private val context: Context by lazy {
        (SmartNews.instance ?: throw Exception("Acme need to be initialized")).context
    }
    /**
     * Like the context, this is resolved once and throws if SmartNews has no instance yet.
     */
    private val logger by lazy {
        (SmartNews.instance ?: throw Exception("Acme need to be initialized")).logger
    }


    suspend fun setConfig(configItem: Config) {
        try {
            // If encoding throws, an empty string is still written, so the stored config is
            // overwritten rather than left as it was.
            val json = runCatching {
                Json.encodeToString(
                    Json.serializersModule.serializer<List<JsonMetaItem>>(),
                    configItem
                )
            }.getOrNull() ?: ""

            // I/O failures from edit end up in the catch below, which logs them and swallows them,
            // so callers never learn that a write failed.
            context.dataStore.edit { preferences ->
                preferences[PreferenceKeys.snConfig] = json
            }
        } catch (iOEx: Exception) {
            logger.logError("PreferenceManager", SnError.WriteFailed)
            logger.logException("PreferenceManager", null, iOEx)
        }
    }

    suspend fun setImpressions(listImpressions: List<InMemoryEvent>) {
        try {
            // A failed encoding stores an empty string. getImpressions cannot decode that, so it
            // returns an empty list.
            val json = runCatching {
                Json.encodeToString(
                    Json.serializersModule.serializer<List<InMemoryEvent>>(),
                    listImpressions
                )
            }.getOrNull() ?: ""

            context.dataStore.edit { preferences ->
                preferences[PreferenceKeys.listImpression] = json
            }
        } catch (iOEx: Exception) {
            logger.logError("PreferenceManager", SnError.WriteFailed)
            logger.logException("PreferenceManager", null, iOEx)
        }
    }

    /**
     * Uses its own key and the Impression type, so this list is stored separately from the
     * InMemoryEvent list.
     */
    suspend fun setImpressions2(listImpressions: List<Impression>) {
        try {
            val json = runCatching {
                Json.encodeToString(
                    Json.serializersModule.serializer<List<Impression>>(),
                    listImpressions
                )
            }.getOrNull() ?: ""

            context.dataStore.edit { preferences ->
                preferences[PreferenceKeys.listImpression2] = json
            }
        } catch (iOEx: Exception) {
            logger.logError("PreferenceManager", SnError.WriteFailed)
            logger.logException("PreferenceManager", null, iOEx)
        }
    }

    suspend fun getImpressions(): List<InMemoryEvent> {
        val prefs = context.dataStore.data
            .catch {
                logger.logError("PreferenceManager", SnError.ReadFailed)
                emit(emptyPreferences())
            }
            .first()
        val json = prefs[PreferenceKeys.listImpression] ?: return emptyList()
        // Any decode failure, such as malformed JSON or an empty string left by a failed write,
        // gives an empty list.
        return runCatching {
            Json.decodeFromString(
                Json.serializersModule.serializer<List<InMemoryEvent>>(),
                json
            ) ?: throw NullPointerException("json is null")
        }.getOrNull() ?: emptyList()
    }
    suspend fun getImpressions2(): List<Impression> {
        val prefs = context.dataStore.data
            .catch {
                logger.logError("PreferenceManager", SnError.ReadFailed)
                emit(emptyPreferences())
            }
            .first()
        val json = prefs[PreferenceKeys.listImpression2] ?: return emptyList()
        return runCatching {
            Json.decodeFromString(
                Json.serializersModule.serializer<List<Impression>>(),
                json
            ) ?: throw NullPointerException("json is null")
        }.getOrNull() ?: emptyList()
    }

    /**
     * The same key string passed to getFixUrl reads this entry back, and a second call with that
     * key overwrites it.
     */
    suspend fun setFixUrl(key: String, eventUrl: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[stringPreferencesKey(key)] = eventUrl
            }
        } catch (iOEx: Exception) {
            logger.logError("PreferenceManager", SnError.WriteFailed)
            logger.logException("PreferenceManager", null, iOEx)
        }
    }

    suspend fun getFixUrl(key: String): String? {
        return context.dataStore.data
            .catch {
                logger.logError("PreferenceManager", SnError.ReadFailed)
                emit(emptyPreferences())
            }
            .map { preferences -> preferences[stringPreferencesKey(key)] }
            .first()
    }
}
