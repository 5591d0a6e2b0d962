/*
 * Defines one shared ResultKey, named "RockCollectionSelectionResult" and typed to
 * RockCollectionSelectionResult. The public constructor still allows keys with other names.
 */
package app.collections;

import org.jetbrains.annotations.NotNull;

import results.RockCollectionSelectionResult;
import app.dialog2.ResultKey;

public final class RockCollectionSelectionKey extends ResultKey<RockCollectionSelectionResult> {

    @NotNull
    public static final RockCollectionSelectionKey KEY = new RockCollectionSelectionKey("RockCollectionSelectionResult");

    public RockCollectionSelectionKey(String name) {
        super(name);
    }
}
