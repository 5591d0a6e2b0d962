/*
 * Zero-argument function that, each time it is invoked, asks the AndroidX preferences DataStore
 * helper for the file backing a fixed store name under the given context.
 */
package app.datastore;

import android.content.Context;

import androidx.datastore.preferences.PreferenceDataStoreFile;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class DataStoreProvider extends Lambda implements Function0 {
    public final Context context;
    
    public DataStoreProvider(Context context) {
        // Arity 0 matches Function0.
        super(0);
        this.context = context;
    }
    
    @Override
    public final Object invoke() {
        return PreferenceDataStoreFile.preferencesDataStoreFile(context, "rock_id_data_store");
    }
}
