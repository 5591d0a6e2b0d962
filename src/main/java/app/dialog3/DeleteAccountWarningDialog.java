/*
 * Result key typed with Unit, so a result sent under it only signals that something happened; the
 * shared constant fixes its key string.
 */
package app.dialog3;

import app.dialog2.ResultKey;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class DeleteAccountWarningDialog extends ResultKey<Unit> {
    @NotNull
    public static final DeleteAccountWarningDialog DELETE_ACCOUNT_WARNING = new DeleteAccountWarningDialog("DeleteAccountWarning");

    public DeleteAccountWarningDialog(String key) {
        super(key);
    }
}
