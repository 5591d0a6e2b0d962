/*
 * Pair of callbacks, each given the resolution anchor of an item that was added or removed.
 */
package app.settings2;

import org.jetbrains.annotations.NotNull;

import resolution.ResolutionAnchor;

public interface ItemListener<T> {
    void onItemAdded(@NotNull ResolutionAnchor itemAnchor);
    void onItemRemoved(@NotNull ResolutionAnchor itemAnchor);
}
