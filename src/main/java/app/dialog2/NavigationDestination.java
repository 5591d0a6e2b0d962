/*
 * Base for navigation destinations, each holding the Android action that opens an app's details
 * settings screen. AppDetails is offered as one shared instance.
 */
package app.dialog2;

import org.jetbrains.annotations.NotNull;

public abstract class NavigationDestination {
    @NotNull
    public final String settingsAction;

    public NavigationDestination() {
        // Every subclass gets this same action string, since the only constructor sets it.
        this.settingsAction = "android.settings.APPLICATION_DETAILS_SETTINGS";
    }

    public static final class AppDetails extends NavigationDestination {
        @NotNull
        public static final AppDetails instance = new AppDetails();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AppDetails)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed hash agrees with equals, which treats any two AppDetails as equal.
            return 1521531242;
        }

        @Override
        @NotNull
        public final String toString() {
            return "AppDetails";
        }

    }
}
