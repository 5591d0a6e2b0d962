/*
 * Zero-argument callback that, on each call, launches OnSubscriptionBannerClicked for the
 * fragment's view model inside that view model's scope. It returns Unit at once without waiting
 * for that work, and repeated calls start separate coroutines.
 */
package rock.identifier.features.rock_info.ui;

import launcher.CoroutineLauncher;

import androidx.lifecycle.ViewModelKt;

import app.velvadex.OnSubscriptionBannerClicked;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReloadAction extends ArityLambda implements Function0 {
    public final VelvaDexFragment fragment;

    public ReloadAction(VelvaDexFragment velvaDexFragment) {
        super(0);
        this.fragment = velvaDexFragment;
    }

    @Override
    public final Object invoke() {
        VelvaDexViewModel viewModel = this.fragment.getViewModel();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new OnSubscriptionBannerClicked(viewModel, null), 3);
        return Unit.INSTANCE;
    }
}
