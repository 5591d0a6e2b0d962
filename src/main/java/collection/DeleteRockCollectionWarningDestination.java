/*
 * A shared ResultKey named "DeleteRockCollectionWarning" whose result type is Unit, so a result
 * carries no data beyond its arrival.
 */
package collection;

import app.dialog2.ResultKey;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class DeleteRockCollectionWarningDestination extends ResultKey<Unit> {

    @NotNull
    public static final DeleteRockCollectionWarningDestination instance = new DeleteRockCollectionWarningDestination("DeleteRockCollectionWarning");

    public DeleteRockCollectionWarningDestination(String str) {
        super(str);
    }
}
