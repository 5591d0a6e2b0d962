/*
 * Preview outcome: either an error code or the preview's size.
 */
package app.camera2

import android.util.Size

sealed class PreviewState {
    class PreviewError(val errorCode: Int) : PreviewState()
    class PreviewSized(val size: Size) : PreviewState()
}
