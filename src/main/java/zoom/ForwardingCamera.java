/*
 * Adapts an s_2 to the f0_2 interface by passing a(), b(listener) and c() unchanged to the wrapped
 * object, keeping no state beyond that reference.
 */
package zoom;

import androidx.annotation.NonNull;

import app.lib.runnable.f0_2;

import e0.s_2;
import e0.t1_2;

public final class ForwardingCamera implements f0_2 {
    public final s_2 delegate;

    public ForwardingCamera(@NonNull s_2 camera) {
        this.delegate = camera;
    }

    @Override
    @NonNull
    public final t1_2 a() {
        return this.delegate.a();
    }

    @Override
    public final void b(@NonNull f0.g_2.a_2 listener) {
        this.delegate.b(listener);
    }

    @Override
    public final long c() {
        return this.delegate.c();
    }
}
