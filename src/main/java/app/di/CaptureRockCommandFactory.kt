/*
 * Builds the navigation command that opens the rock capture screen from a capture source and an
 * optional collection id. CaptureRockFragment.newInstance builds the arguments bundle, and the
 * command pairs it with the global action to that fragment.
 */
package app.di

import app.dialog2.NavCommand
import java.util.UUID
import results.CaptureRockNavigationCommandFactory
import results.CaptureRockSource
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.stone.gem.crystal.mineral.R

class CaptureRockCommandFactory : CaptureRockNavigationCommandFactory {
    /**
     * Both values pass straight to newInstance; collectionLocalIdToAdd may be null.
     */
    override fun create(
        source: CaptureRockSource,
        collectionLocalIdToAdd: UUID?
    ): NavCommand.To {
        val args = CaptureRockFragment.newInstance(
            source = source,
            uuid = collectionLocalIdToAdd
        )
        return NavCommand.To(R.id.action_global_to_captureRockFragment, args)
    }
}
