/*
 * Receives one outcome: a non-null description and whether it is allowed.
 */
package app.banner;

import org.jetbrains.annotations.NotNull;

public interface Callback
{
    void onResult(@NotNull String description, boolean allowed);
}
