/*
 * Routes every overridden RecyclerView observer hook to the same no-argument callback. Positions,
 * counts and payloads are dropped, so any kind of change causes the same update.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecyclerChangeObserver extends RecyclerView.g_2 {
    /**
     * All six overridden hooks share this callback. It runs once per notification, so several
     * range events in a row cause several calls.
     */
    public final Function0<Unit> callback;

    public RecyclerChangeObserver(AdapterBinder.UpdateCallback function0) {
        this.callback = function0;
    }

    @Override
    public final void a() {
        callback.invoke();
    }

    @Override
    public final void b(int positionStart, int itemCount) {
        callback.invoke();
    }

    @Override
    public final void c(Object payload, int positionStart, int itemCount) {
        callback.invoke();
    }

    @Override
    public final void d(int positionStart, int itemCount) {
        callback.invoke();
    }

    @Override
    public final void e(int positionStart, int itemCount) {
        callback.invoke();
    }

    @Override
    public final void f(int positionStart, int itemCount) {
        callback.invoke();
    }
}
