/*
 * Zero-argument function that returns the MainActivity it was built with, so code that takes a
 * Function0 can fetch that activity on demand; it keeps a strong reference for as long as it is
 * held.
 */
package rock.identifier.app.view.activity.main;

import lambdas.ArityLambda;

import kotlin.jvm.functions.Function0;

public final class ActivityProvider extends ArityLambda implements Function0 {
    public final MainActivity activity;

    public ActivityProvider(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        return this.activity;
    }
}
