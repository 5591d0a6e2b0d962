/*
 * Holds the views of a list screen: a RecyclerView, an EmptyRocksView, an extended floating add
 * button, a floating subscription banner, a title bar, a divider and a bottom spacer. The
 * constructor only stores the references it receives. Choosing between the empty view and the
 * list, or hiding the banner, is therefore handled by code that uses these fields.
 */
package app.ui.binding2;

import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import rock.identifier.core.ui.view.EmptyRocksView;
import rock.identifier.core.ui.view.TitleBarView;
import rock.identifier.core.ui.view.subs.FloatingSubscriptionBanner;

public final class RocksListScreenBinding implements t3.a_2 {
    @NonNull
    public final ExtendedFloatingActionButton addButton;

    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final MaterialDivider divider;

    @NonNull
    public final EmptyRocksView emptyView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FloatingSubscriptionBanner subscriptionBanner;

    @NonNull
    public final TitleBarView titleBar;

    /**
     * No two parameters here share a type, so the compiler rejects a swapped pair of arguments;
     * adding a second view of an existing type would remove that protection.
     */
    public RocksListScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialDivider divider,
            @NonNull EmptyRocksView emptyView,
            @NonNull ExtendedFloatingActionButton addButton,
            @NonNull FloatingSubscriptionBanner subscriptionBanner,
            @NonNull RecyclerView recyclerView,
            @NonNull Space bottomSpace,
            @NonNull TitleBarView titleBar
    ) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.emptyView = emptyView;
        this.addButton = addButton;
        this.subscriptionBanner = subscriptionBanner;
        this.recyclerView = recyclerView;
        this.bottomSpace = bottomSpace;
        this.titleBar = titleBar;
    }
}
