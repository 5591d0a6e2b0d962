/*
 * Holds the suspended state of the view model's authenticateUser call between resumptions.
 * invokeSuspend stores the resumed value in credentials, marks label, and re-enters
 * handleAuthResult with this object so it continues from the saved step.
 */
package app.onboarding;

import org.jetbrains.annotations.NotNull;

@ze.e_2(c = "rock.identifier.features.onboarding.ui.OnboardingLoginViewModel", f = "OnboardingLoginViewModel.kt", l = {68, 72, 78}, m = "authenticateUser")
public final class AuthenticateUserContinuation extends ze.c_2 {
    public Object sessionState;
    public OnboardingLoginViewModel outer;
    public int label;
    public final OnboardingLoginViewModel viewModel;
    public Object credentials;

    public AuthenticateUserContinuation(OnboardingLoginViewModel viewModel, xe.a_2<? super AuthenticateUserContinuation> completion) {
        super((xe.a_2) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.credentials = $result;
        int i2 = this.label;
        // The sign bit tells the re-entered method this is a resumption; the low bits keep the
        // step, so label 1 becomes 0x80000001.
        this.label = i2 | Integer.MIN_VALUE;
        return OnboardingLoginViewModel.handleAuthResult(this.viewModel, null, this);
    }
}
