/*
 * Keeps final references to the views of an image crop screen: the crop view, three buttons and
 * two spacers. The constructor stores all of them once, with no checks or logic of its own.
 */
package app.ui.binding2;

import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import rock.identifier.features.base.camera.ui.view.CropImageView;

public final class CropScreenBinding implements t3.a_2 {
    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final CropImageView cropView;

    @NonNull
    public final Space endSpace;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton rotateButton;

    @NonNull
    public final Space startSpace;

    /**
     * cancelButton, confirmButton and rotateButton are all MaterialButtons, and startSpace and
     * endSpace are both Spaces, so argument order alone decides which field gets which view; a
     * swap still compiles.
     */
    public CropScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton confirmButton,
            @NonNull CropImageView cropView,
            @NonNull Space startSpace,
            @NonNull MaterialButton rotateButton,
            @NonNull Space endSpace
    ) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.cropView = cropView;
        this.startSpace = startSpace;
        this.rotateButton = rotateButton;
        this.endSpace = endSpace;
    }
}
