/*
 * Binding that holds one PhotoView, the zoomable image view from the PhotoView library, set once
 * in the constructor.
 */
package gallery;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;

import t3.a_2;

public final class PhotoPageBinding implements a_2 {
    @NonNull
    public final PhotoView photoView;
    
    public PhotoPageBinding(@NonNull PhotoView photoView) {
        this.photoView = photoView;
    }
}
