package app.velvadex.ui;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import rock.identifier.features.rock_info.ui.VelvaDexItem;

import app.velvadex.widget.VelvaDexPanel;

public final class PanelLayoutListener implements View.OnLayoutChangeListener {
    public final VelvaDexPanel panel;
    public final VelvaDexItem.Occurrences state;

    public PanelLayoutListener(VelvaDexPanel panel, VelvaDexItem.Occurrences state) {
        this.panel = panel;
        this.state = state;
    }

    @Override
    public final void onLayoutChange(@NotNull View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself before acting, so the toggle applies on the first layout pass only, not
        // on every later relayout.
        v.removeOnLayoutChangeListener(this);
        // Passes the inverse of the stored expanded flag.
        panel.controller.setExpanded(!state.expanded, false);
    }
}
