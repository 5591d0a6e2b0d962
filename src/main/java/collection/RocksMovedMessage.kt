package collection

import app.dialog2.SnackBarMessage
import app.dialog2.UiText
import java.util.UUID
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Snackbar for moved rocks with an undo action. Its fields supply UndoRocksMoveCallback.
 */
class RocksMovedMessage(
    val newCollectionLocalId: UUID,
    val isUndoable: Boolean,
    val rocksLocalIds: Set<UUID>,
    val workId: UUID,
) : SnackBarMessage(
    message = UiText.TextPluralResWithValue(R.plurals.rocks_move_from_collection_message, rocksLocalIds.size),
    duration = SnackBarMessage.SnackBarDuration.LONG,
    actionString = UiText.TextRes(R.string.undo),
)
