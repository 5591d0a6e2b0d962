/*
 * Typed holder for a home list screen with a RecyclerView, two IconCardButton entries, a divider
 * and an extended floating action button, all set once by the constructor.
 */
package home;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import rock.identifier.core.ui.view.IconCardButton;

import t3.a_2;

public final class HomeListBinding implements a_2 {
    @NonNull
    public final MaterialDivider divider;
    @NonNull
    public final ExtendedFloatingActionButton fab;
    @NonNull
    public final IconCardButton firstIconButton;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final IconCardButton secondIconButton;
    
    /**
     * The two IconCardButton parameters share a type, so passing them in swapped order compiles
     * but binds the wrong views; first comes before second.
     */
    public HomeListBinding(@NonNull ConstraintLayout rootView, @NonNull ExtendedFloatingActionButton fab, @NonNull IconCardButton firstIconButton, @NonNull IconCardButton secondIconButton, @NonNull RecyclerView list, @NonNull MaterialDivider divider) {
        this.fab = fab;
        this.firstIconButton = firstIconButton;
        this.secondIconButton = secondIconButton;
        this.list = list;
        this.divider = divider;
    }
}
