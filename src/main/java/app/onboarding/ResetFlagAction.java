/*
 * A no-argument callback that, each time it is invoked, sets the fragment's hasNavigated flag back
 * to false and returns Unit.
 */
package app.onboarding;

import hf.r_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rock.identifier.features.onboarding.ui.OnboardingFragment;

public final class ResetFlagAction extends r_2 implements Function0 {
    public final OnboardingFragment fragment;

    public ResetFlagAction(OnboardingFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.hasNavigated = false;
        return Unit.a;
    }
}
