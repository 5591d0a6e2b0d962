/*
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view is not served here, and
 * Robolectric has no camera). A plain view where the camera preview would show; it draws nothing.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The preview has nowhere to draw; the provider only marks this view as the target. */
    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };
}
