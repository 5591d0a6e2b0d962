/*
 * One-shot layout listener for a usage item. On the first layout change it detaches itself and
 * sets the collapsed state to the opposite of state.getExpanded(), passing false as the second
 * argument.
 */
package app.velvadex.ui;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import rock.identifier.features.rock_info.ui.CyvaVexItemUi;

import databinding.ItemRockProfileUsageBinding;

public final class DetailLayoutListener implements View.OnLayoutChangeListener {
    public final ItemRockProfileUsageBinding detailView;
    public final CyvaVexItemUi.Usages state;

    public DetailLayoutListener(ItemRockProfileUsageBinding detailView, CyvaVexItemUi.Usages state) {
        this.detailView = detailView;
        this.state = state;
    }

    @Override
    public final void onLayoutChange(@NotNull View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Detaching first means later layout changes of this view do not re-apply the state.
        v.removeOnLayoutChangeListener(this);
        detailView.controller.setCollapsed(!state.getExpanded(), false);
    }
}
