/*
 * Stores location values in the Context's preferences DataStore: three IP-derived UserLocation
 * values are kept as JSON strings and two plain strings hold the SIM and registration locations.
 * Each setter makes one DataStore edit inside try/catch, so a failed write is logged through the
 * given Logger with SnError.SetLocation and then swallowed rather than thrown to the caller.
 * clearDataStorage resets all five keys by calling every setter with null, one after another.
 */
package app.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.events.Logger
import app.model.UserLocation
import news.SmartNews
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import outcome.SnError

internal object LocationPreferenceManager {

  private val configProvider by lazy {
    (SmartNews.instance ?: throw Exception("SmartNews need to be initialized")).config
  }

  private val configTimeProvider by lazy {
    (SmartNews.instance ?: throw Exception("SmartNews need to be initialized")).timeProvider.provide()
  }

  suspend fun setLocationIpInfo(value: UserLocation?, context: Context, logger: Logger) {
    try {
      // A null value is stored as a default UserLocation. If encoding throws, its JSON is
      // written, so the key always holds parseable JSON.
      val jsonString = runCatching { Json.encodeToString(value ?: UserLocation()) }
      context.dataStore.edit { prefs ->
        prefs[PreferenceKeys.locationIpInfo] = jsonString.getOrNull() ?: Json.encodeToString(UserLocation())
      }
    } catch (e: Exception) {
      logger.log(LOG_TAG, SnError.SetLocation)
      logger.logError(LOG_TAG, e = e)
    }
  }

  /**
   * Works like setLocationIpInfo, with the same null and encoding fallbacks, but writes the
   * locationIpIos key.
   */
  suspend fun setLocationIpIos(value: UserLocation?, context: Context, logger: Logger) {
    try {
      val jsonString = runCatching { Json.encodeToString(value ?: UserLocation()) }
      context.dataStore.edit { prefs ->
        prefs[PreferenceKeys.locationIpIos] = jsonString.getOrNull() ?: Json.encodeToString(UserLocation())
      }
    } catch (e: Exception) {
      logger.log(LOG_TAG, SnError.SetLocation)
      logger.logError(LOG_TAG, e = e)
    }
  }

  /**
   * Works like setLocationIpInfo, but writes the locationIpWho key.
   */
  suspend fun setLocationIpWho(value: UserLocation?, context: Context, logger: Logger) {
    try {
      val jsonString = runCatching { Json.encodeToString(value ?: UserLocation()) }
      context.dataStore.edit { prefs ->
        prefs[PreferenceKeys.locationIpWho] = jsonString.getOrNull() ?: Json.encodeToString(UserLocation())
      }
    } catch (e: Exception) {
      logger.log(LOG_TAG, SnError.SetLocation)
      logger.logError(LOG_TAG, e = e)
    }
  }

  /**
   * A null value is written as the empty string, so the key stays present and is not removed.
   */
  suspend fun setLocationSim(value: String?, context: Context, logger: Logger) {
    try {
      context.dataStore.edit { prefs ->
        prefs[PreferenceKeys.locationSim] = value ?: ""
      }
    } catch (e: Exception) {
      logger.log(LOG_TAG, SnError.SetLocation)
      logger.logError(LOG_TAG, e = e)
    }
  }

  /**
   * Same null-to-empty-string rule as setLocationSim, applied to the locationReg key.
   */
  suspend fun setLocationReg(value: String?, context: Context, logger: Logger) {
    try {
      context.dataStore.edit { prefs ->
        prefs[PreferenceKeys.locationReg] = value ?: ""
      }
    } catch (e: Exception) {
      logger.log(LOG_TAG, SnError.SetLocation)
      logger.logError(LOG_TAG, e = e)
    }
  }

  /**
   * Each setter runs its own edit and catches its own exceptions, so one failing key is logged
   * there and the keys after it are still reset.
   */
  suspend fun clearDataStorage(logger: Logger, context: Context) {
    try {
      setLocationIpIos(null, context, logger)
      setLocationIpWho(null, context, logger)
      setLocationIpInfo(null, context, logger)
      setLocationSim(null, context, logger)
      setLocationReg(null, context, logger)
    } catch (e: Exception) {
      logger.log(LOG_TAG, SnError.ClearStorage)
      logger.logError(LOG_TAG, e = e)
    }
  }
}

private const val LOG_TAG = "LocationPreferenceManager"
