/*
 * Keeps the paused state of BaseVelvaDexViewModel.getUnitSystem, which takes only this object as
 * its argument. invokeSuspend stores the resumed value in result, sets label's sign bit and calls
 * getUnitSystem on the receiver again.
 */
package app.velvadex;

import org.jetbrains.annotations.NotNull;

import rock.identifier.features.rock_info.ui.BaseVelvaDexViewModel;

@ze.e_2(c = "rock.identifier.features.rock_info.ui.BaseVelvaDexViewModel", f = "BaseVelvaDexViewModel.kt", l = 99, m = "getUnitSystem")
public final class GetUnitSystemContinuation extends ze.c_2 {
    public BaseVelvaDexViewModel viewModel;
    public Object result;
    public int label;
    public final BaseVelvaDexViewModel receiver;

    public GetUnitSystemContinuation(BaseVelvaDexViewModel baseVelvaDexViewModel, xe.a_2<? super GetUnitSystemContinuation> continuation) {
        super(continuation);
        this.receiver = baseVelvaDexViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getUnitSystem(this);
    }
}
