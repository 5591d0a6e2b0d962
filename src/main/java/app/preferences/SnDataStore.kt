package app.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import news.SmartNews

/** The banner SDK's DataStore: the one SmartNews made for the app's context. */
internal val Context.dataStore: DataStore<Preferences>
    get() = (SmartNews.instance ?: throw Exception("SmartNews need to be initialized")).dataStore
