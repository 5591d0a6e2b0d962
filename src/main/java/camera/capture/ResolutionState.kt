/*
 * Holds either an available resolution as a Size or a marker that none is available.
 */
package camera.capture

import android.util.Size

sealed class ResolutionState {
    data class Available(val resolution: Size) : ResolutionState()
    data object Unavailable : ResolutionState()
}
