/*
 * Turns Android's DataSetObserver change notification into a no-argument callback; each onChanged
 * runs the base handler first, then invokes the stored callback once.
 */
package app.adapters;

import android.database.DataSetObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DataSetChangeObserver extends DataSetObserver {
    public final Function0<Unit> callback;

    public DataSetChangeObserver(AdapterBinder.UpdateCallback function0) {
        this.callback = function0;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        callback.invoke();
    }
}
