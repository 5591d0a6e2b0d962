package app.collections

import androidx.lifecycle.SavedStateHandle
import app.collection.model.CollectionItem
import app.dialog2.NavCommand
import app.rock.collections.CollectionsQuery
import app.rock.collections.CollectionsStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import results.RockCollectionSelectionResult
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.offMain
import rock.identifier.stone.gem.crystal.mineral.R
import java.util.UUID

/**
 * The collection picker (the sheet's view model as Koin builds it) and the limits it checks for an
 * unpaid user: 3 collections, 10 rocks in the user's own collections (remote config defaults).
 */
@RunWith(RobolectricTestRunner::class)
class CollectionPickerTest : StandInBackendTest() {

    private val saved = UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")

    @Test
    fun pickerReturnsTheChosenOrNewCollectionAndSendsAnUnpaidUserOverALimitToThePaywall() {
        val koin = GlobalContext.get()
        val store = koin.get<CollectionsStore>()
        val first = offMain { store.createCollection("First") }
        val picker = picker(null)
        awaitMain { picker.collectionsState.value.size == 2 }

        picker.onCollectionClicked(picker.collectionsState.value.single { it is CollectionItem.User })
        assertEquals(RockCollectionSelectionResult(first.localId, false), nextResult(picker))

        // A new collection through the name dialog comes back marked as new.
        picker.onAddNewCollectionClicked()
        assertEquals(R.id.action_rockCollectionSelectionBottomSheetDialogFragment_to_rockCollectionNameDialogFragment, nextTo(picker).action)
        picker.onNewCollectionNameResult("Second")
        val second = nextResult(picker)
        assertEquals(true, second.isNew)

        // A third collection is the last one an unpaid user may make.
        offMain { store.createCollection("Third") }
        picker.onAddNewCollectionClicked()
        assertEquals(R.id.action_global_to_snDynamicSubscriptionFragment, nextTo(picker).action)

        // Ten rocks in the user's collections: none more from Saved, but moves between them go on.
        offMain { repeat(10) { koin.get<CollectionsQuery>().addRockToCollection(first.localId, "quartz", 0L, null, null) } }
        val fromSaved = picker(RockCollectionMovingArgs(saved, 1))
        awaitMain { fromSaved.collectionsState.value.size == 3 }
        fromSaved.onCollectionClicked(fromSaved.collectionsState.value.first { it.localId == first.localId })
        assertEquals(R.id.action_global_to_snDynamicSubscriptionFragment, nextTo(fromSaved).action)
        val fromFirst = picker(RockCollectionMovingArgs(first.localId, 10))
        awaitMain { fromFirst.collectionsState.value.size == 3 }
        fromFirst.onCollectionClicked(fromFirst.collectionsState.value.first { it.localId == second.collectionLocalId })
        assertEquals(RockCollectionSelectionResult(second.collectionLocalId, false), nextResult(fromFirst))
        // Into Saved is never limited.
        fromFirst.onCollectionClicked(fromFirst.collectionsState.value.first { it.localId == saved })
        assertEquals(RockCollectionSelectionResult(saved, false), nextResult(fromFirst))
    }

    private fun picker(args: RockCollectionMovingArgs?) =
        GlobalContext.get().get<RockCollectionSelectionViewModel> { parametersOf(args, SavedStateHandle()) }

    private fun next(picker: RockCollectionSelectionViewModel): NavCommand {
        awaitMain { picker.queue.commandFlow.replayCache.singleOrNull() != null }
        return picker.queue.commandFlow.replayCache.single()!!.also { picker.dispatchNextCommand() }
    }

    private fun nextTo(picker: RockCollectionSelectionViewModel) = next(picker) as NavCommand.To

    private fun nextResult(picker: RockCollectionSelectionViewModel) =
        (next(picker) as NavCommand.BackWithResult<*>).result as RockCollectionSelectionResult
}
