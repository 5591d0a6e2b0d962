/*
 * Defines one shared SnackBarMessage that shows the rock_added_to_collection_message string
 * resource for a SHORT duration, with UiText.Empty as its third constructor value.
 */
package app.velvadex;

import org.jetbrains.annotations.NotNull;

import app.dialog2.SnackBarMessage;
import app.dialog2.UiText;
import rock.identifier.stone.gem.crystal.mineral.R;

public final class RockAddedToCollectionKey extends SnackBarMessage {

    @NotNull
    public static final RockAddedToCollectionKey MESSAGE = new RockAddedToCollectionKey(new UiText.TextRes(R.string.rock_added_to_collection_message));

    public RockAddedToCollectionKey(UiText.TextRes textRes) {
        super(textRes, SnackBarMessage.SnackBarDuration.SHORT, UiText.Empty.INSTANCE);
    }
}
