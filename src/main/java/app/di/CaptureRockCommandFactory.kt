package app.di

import app.dialog2.NavCommand
import java.util.UUID
import results.CaptureRockNavigation
import results.CaptureRockSource
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.stone.gem.crystal.mineral.R

class CaptureRockCommandFactory : CaptureRockNavigation {
    /**
     * Both values pass straight to newInstance; collectionsLocalItemId may be null.
     */
    override fun captureRock(
        source: CaptureRockSource,
        collectionsLocalItemId: UUID?
    ): NavCommand.NavigateTo {
        val args = CaptureRockFragment.newInstance(
            source = source,
            collectionLocalId = collectionsLocalItemId
        )
        // Every call targets the same global action, whatever the source.
        return NavCommand.NavigateTo(R.id.action_global_to_captureRockFragment, args)
    }
}
