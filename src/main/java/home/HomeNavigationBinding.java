/*
 * Typed holder for a screen with a bottom navigation bar and an icon that, unlike the other
 * bindings, also keeps its ConstraintLayout root in a field.
 */
package home;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import t3.a_2;

public final class HomeNavigationBinding implements a_2 {
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final ConstraintLayout rootLayout;
    
    /**
     * The root comes first, then the icon, then the navigation bar.
     */
    public HomeNavigationBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView iconView, @NonNull BottomNavigationView bottomNavigation) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.bottomNavigation = bottomNavigation;
    }
}
