package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The stored value under [key], or [defaultValue] when none is stored.
 */
suspend fun <T> DataStore<Preferences>.getValue(key: Preferences.Key<T>, defaultValue: T): T =
    data.first()[key] ?: defaultValue

/**
 * The stored value under [key]; when none is stored, [defaultValue] is stored and returned.
 */
suspend fun <T> DataStore<Preferences>.getOrPut(key: Preferences.Key<T>, defaultValue: T): T {
    var value = defaultValue
    edit { preferences ->
        val stored = preferences[key]
        if (stored == null) preferences[key] = defaultValue else value = stored
    }
    return value
}

/**
 * Stores [value] under [key].
 */
suspend fun <T> DataStore<Preferences>.setValue(key: Preferences.Key<T>, value: T) {
    edit { preferences -> preferences[key] = value }
}

/**
 * Adds [step] to the counter under [key] (a missing key counts as [defaultValue]) while the result
 * stays within [limit]; otherwise nothing is written. E.g. limit 10, step 3: 7 becomes 10, 8 stays 8.
 */
suspend fun DataStore<Preferences>.increment(
    key: Preferences.Key<Int>,
    defaultValue: Int = 0,
    limit: Int = Int.MAX_VALUE,
    step: Int = 1,
) {
    edit { preferences ->
        val current = preferences[key] ?: defaultValue
        if (limit - step >= current) {
            preferences[key] = current + step
        }
    }
}

/**
 * Removes [key] and its value.
 */
suspend fun <T> DataStore<Preferences>.remove(key: Preferences.Key<T>) {
    edit { preferences -> preferences.remove(key) }
}

/**
 * The value under [key] in each preferences snapshot, null while none is stored.
 */
class NullableValueFlow<T>(
    private val data: Flow<Preferences>,
    private val key: Preferences.Key<T>,
) : Flow<T?> {

    override suspend fun collect(collector: FlowCollector<T?>) {
        data.map { preferences -> preferences[key] }.collect(collector)
    }
}
