/*
 * Adapter that passes every value it receives through a straight to the stored callback's j,
 * unchanged.
 */
package app.dispatch;

public final class LiveDataObserver implements androidx.lifecycle.c0_2 {
    public final u.b0_2.a_2 callback;

    public LiveDataObserver(u.b0_2.a_2 callback) {
        this.callback = callback;
    }

    @Override // androidx.lifecycle.c0_2
    public final void a(Object obj) {
        this.callback.j(obj);
    }
}
