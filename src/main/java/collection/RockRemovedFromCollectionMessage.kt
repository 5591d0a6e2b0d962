package collection

import app.dialog2.SnackBarMessage
import app.dialog2.UiText
import java.util.UUID
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Long-lived snackbar with an undo action, shown after a rock is removed. It carries the two ids
 * that UndoRockDeleteCallback reads.
 */
class RockRemovedFromCollectionMessage(
    val rockInCollectionLocalId: UUID,
    val workId: UUID,
) : SnackBarMessage(
    message = UiText.TextRes(R.string.rock_delete_from_collection_message),
    duration = SnackBarMessage.SnackBarDuration.LONG,
    actionString = UiText.TextRes(R.string.undo),
)
