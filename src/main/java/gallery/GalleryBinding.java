/*
 * Typed holder for a paging gallery screen's views, filled once through the constructor and read
 * through final fields.
 */
package gallery;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import t3.a_2;

public final class GalleryBinding implements a_2 {
    @NonNull
    public final MaterialButton confirmButton;
    /**
     * A ConstraintLayout Group applies visibility and elevation changes to every view it
     * references at once.
     */
    @NonNull
    public final Group pageGroup;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final AppCompatImageButton nextButton;
    @NonNull
    public final AppCompatImageButton previousButton;
    @NonNull
    public final TextView titleText;
    
    /**
     * Arguments come in the order root, confirm, title, group, previous, next, pager. This differs
     * from the field order, so positional callers must follow this signature.
     */
    public GalleryBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton confirmButton, @NonNull TextView titleText, @NonNull Group pageGroup, @NonNull AppCompatImageButton previousButton, @NonNull AppCompatImageButton nextButton, @NonNull ViewPager2 pager) {
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.pageGroup = pageGroup;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.pager = pager;
    }
}
