/*
 * Defines the DataStore string keys used to read and write stored text values, built once when the
 * class loads. The string passed to each key is the name under which the value is persisted, so
 * renaming one makes values saved under the old name unreachable through that key.
 */
package app.preferences;

import org.jetbrains.annotations.NotNull;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public final class PreferenceKeys {
    @NotNull
    public static final Preferences.Key<String> listImpression;
    @NotNull
    public static final Preferences.Key<String> listImpression2;
    @NotNull
    public static final Preferences.Key<String> snConfig;
    @NotNull
    public static final Preferences.Key<String> locationIpIos;
    @NotNull
    public static final Preferences.Key<String> locationIpWho;
    @NotNull
    public static final Preferences.Key<String> locationIpInfo;
    @NotNull
    public static final Preferences.Key<String> locationSim;
    @NotNull
    public static final Preferences.Key<String> locationReg;

    static {
        // One temporary is reused for every key; each final field is assigned exactly once here,
        // in the order listed.
        Preferences.Key<String> key;
        key = PreferencesKeys.stringKey("list_impression");
        listImpression = key;
        key = PreferencesKeys.stringKey("list_impression_2");
        listImpression2 = key;
        key = PreferencesKeys.stringKey("sn_config");
        snConfig = key;
        key = PreferencesKeys.stringKey("location_ip_ios");
        locationIpIos = key;
        key = PreferencesKeys.stringKey("location_ip_who");
        locationIpWho = key;
        key = PreferencesKeys.stringKey("location_ip_info");
        locationIpInfo = key;
        key = PreferencesKeys.stringKey("location_sim");
        locationSim = key;
        key = PreferencesKeys.stringKey("location_reg");
        locationReg = key;
    }
}
