package velvadex.result;

import androidx.lifecycle.v0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import results.CaptureMode;

/**
 * A callback that starts a coroutine on the controller's view model, with a capture mode taken
 * from its arguments.
 */
public final class LaunchModeAction extends hf.r_2 implements Function0 {

    public final VelvaDexInResultFragment controller;

    public LaunchModeAction(VelvaDexInResultFragment controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // The view model is looked up on every invoke, so the mode follows its args at call time,
        // not at construction.
        VelvaDexInResultViewModel viewModel = this.controller.getViewModel();
        CaptureMode mode;
        // fromHistory true selects SNAP_HISTORY. False selects CAROUSEL.
        if (viewModel.args.fromHistory) {
            mode = CaptureMode.SNAP_HISTORY;
        } else {
            mode = CaptureMode.CAROUSEL;
        }
        // Starts the coroutine in the view model's scope with default context and start
        ai.h_2.e(v0_2.a(viewModel), null, null, new SubscriptionBannerClickCoroutine(viewModel, mode, null), 3);
        // Function0 requires an Object result, so Unit is returned.
        return Unit.INSTANCE;
    }
}
