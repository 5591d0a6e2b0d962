/*
 * Reads settings_version from a settings JSON object, then passes the object and the stored source
 * to a transform chosen for that version. Version 3 gets k_2. Any other version is logged and
 * falls back to a_2. Throwables reach the caller unwrapped.
 */
package app.settings;

import android.util.Log;

import b4.b_2;

import org.json.JSONObject;

import wa.a_2;
import wa.c_2;
import wa.g_2;
import wa.k_2;

public final class SettingsParser {

    /**
     * The field is typed Object but is only set from a b_2, so the cast in parse holds.
     */
    public final Object source;

    public SettingsParser(b_2 source) {
        super();
        this.source = source;
    }

    public final c_2 parse(JSONObject json) {
        try {
            // getInt throws JSONException when the key is missing or not numeric, before any
            // transform is built.
            return createJsonTransform(json.getInt("settings_version"))
                .a((b_2) source, json);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    private g_2 createJsonTransform(int settingsVersion) {
        g_2 transform;
        if(settingsVersion != 3) {
            String tag = "FirebaseCrashlytics";
            StringBuilder message = new StringBuilder();
            message.append("Could not determine SettingsJsonTransform for settings version ");
            message.append(settingsVersion);
            message.append(". Using default settings values.");
            Log.e(tag, message.toString(), null);
            transform = new a_2();
        } else {
            transform = new k_2();
        }

        return transform;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
	
}
