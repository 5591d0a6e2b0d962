/*
 * One-shot layout listener for an occurrence panel. On the first layout change it detaches itself
 * and sets the panel collapsed whenever state.getExpanded() is false, passing false as the second
 * argument.
 */
package app.velvadex.ui;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import rock.identifier.features.rock_info.ui.CyvaVexItemUi;

import databinding.ItemRockProfileOccurrenceBinding;

public final class PanelLayoutListener implements View.OnLayoutChangeListener {
    public final ItemRockProfileOccurrenceBinding panel;
    public final CyvaVexItemUi.Occurrence state;

    public PanelLayoutListener(ItemRockProfileOccurrenceBinding panel, CyvaVexItemUi.Occurrence state) {
        this.panel = panel;
        this.state = state;
    }

    @Override
    public final void onLayoutChange(@NotNull View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Detaching first means later layout passes do not re-run this and override the collapsed
        // state.
        v.removeOnLayoutChangeListener(this);
        panel.controller.setCollapsed(!state.getExpanded(), false);
    }
}
