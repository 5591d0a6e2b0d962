/*
 * Billing contract: an enabled flag, a plan, verification through a continuation, reset, and a
 * PremiumFlow state.
 */
package app.session;

import di.a1_2;

import org.jetbrains.annotations.NotNull;

import app.data.PremiumFlow;

public interface Billing {

    boolean isEnabled();

    @NotNull
    a1_2 getPlan();

    Object isVerified(@NotNull xe.a_2<? super Boolean> continuation);

    void reset();

    @NotNull
    PremiumFlow getState();
}
