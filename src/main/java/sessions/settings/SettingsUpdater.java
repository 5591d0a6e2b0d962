/*
 * Contract for refreshing settings from a request, with a cache and an error logger.
 */
package sessions.settings;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface SettingsUpdater {
    Object updateSettings(@NotNull Map map, @NotNull SettingsCache cacheSettings, @NotNull FetchErrorLogger errorLogger, @NotNull SettingsRequest settingsRequest);
}
