/*
 * Watches layout passes of the preview view and acts only when its size changes. It then calls a
 * on the view, n_2.a and getViewPort, in that order.
 */
package camera.preview;

import android.view.View;

import androidx.camera.view.PreviewView;

import f0.n_2;

/**
 * Listens for size changes of the preview view.
 */
public final class PreviewLayoutListener implements View.OnLayoutChangeListener {
    public final PreviewView previewView;

    public PreviewLayoutListener(PreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public final void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom
    ) {
        // Sizes come from edge differences. A move from left 0/right 100 to left 10/right 110
        // keeps width 100, so if the height is also unchanged nothing runs.
        int newWidth = right - left;
        int newHeight = bottom - top;
        int oldWidth = oldRight - oldLeft;
        int oldHeight = oldBottom - oldTop;

        int i = PreviewView.o;
        PreviewView view2 = previewView;
        if (newWidth != oldWidth || newHeight != oldHeight) {
            view2.a();
            n_2.a();
            view2.getViewPort();
        }
    }
}
