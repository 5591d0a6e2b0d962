/*
 * Holds final references to the views of a camera screen, handed in ready-made through one
 * constructor that only stores them. It does no lookup, inflation or null check, so the @NonNull
 * marks are promises for callers rather than rules enforced here. Code that builds the screen
 * creates each view, and the nested LinearLayoutBinding, before passing them all in. From then on
 * it reads the public fields directly, and nothing here changes after construction.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class CameraScreenBinding implements t3.a_2 {
    @NonNull
    public final LinearLayout actionsLayout;

    /**
     * actionsBinding is a separate nested binding object, and this class does not link it to
     * actionsLayout, so which LinearLayout each one holds depends entirely on the caller.
     */
    @NonNull
    public final LinearLayoutBinding actionsBinding;

    @NonNull
    public final MaterialButton backButton;

    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final MaterialCheckBox consentCheckBox;

    @NonNull
    public final MaterialButton flashButton;

    @NonNull
    public final MaterialButton galleryButton;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton switchCameraButton;

    @NonNull
    public final Space topSpace;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ShapeableImageView thumbnailView;

    /**
     * Parameter order differs from field order, and there are four MaterialButtons, two TextViews
     * and two Spaces. Swapping same-typed arguments therefore still compiles but wires the wrong
     * view, for example the flash button into galleryButton, so callers must follow this exact
     * sequence.
     */
    public CameraScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton backButton,
            @NonNull LinearLayout actionsLayout,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull PreviewView previewView,
            @NonNull MaterialButton flashButton,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull MaterialButton switchCameraButton,
            @NonNull MaterialButton galleryButton,
            @NonNull ShapeableImageView thumbnailView,
            @NonNull Space topSpace,
            @NonNull View overlayView,
            @NonNull LinearLayoutBinding actionsBinding,
            @NonNull Space bottomSpace,
            @NonNull MaterialCheckBox consentCheckBox
    ) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.actionsLayout = actionsLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.previewView = previewView;
        this.flashButton = flashButton;
        this.progressIndicator = progressIndicator;
        this.switchCameraButton = switchCameraButton;
        this.galleryButton = galleryButton;
        this.thumbnailView = thumbnailView;
        this.topSpace = topSpace;
        this.overlayView = overlayView;
        this.actionsBinding = actionsBinding;
        this.bottomSpace = bottomSpace;
        this.consentCheckBox = consentCheckBox;
    }
}
