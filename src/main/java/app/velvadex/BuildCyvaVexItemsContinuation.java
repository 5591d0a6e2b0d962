/*
 * Keeps the paused state of BaseVelvaDexViewModel.buildCyvaVexItems. invokeSuspend stores the
 * resumed value, sets label's sign bit and calls buildCyvaVexItems on the receiver instance,
 * passing null, false, false and this object.
 */
package app.velvadex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rock.identifier.features.rock_info.ui.BaseVelvaDexViewModel;

@ze.e_2(c = "rock.identifier.features.rock_info.ui.BaseVelvaDexViewModel", f = "BaseVelvaDexViewModel.kt", l = {87,
        89}, m = "buildCyvaVexItems")
public final class BuildCyvaVexItemsContinuation extends ze.c_2 {
    // The fields below hold the state that buildCyvaVexItems keeps between its suspension
    // points.
    public int label;
    public final BaseVelvaDexViewModel receiver;
    public Object result;
    public boolean isExpanded;
    public ve.b_2 profileBuilder;
    public Object unitSystem;
    public List similarRocks;
    public Object velvaDex;
    public Object rock;
    public Object item;
    public Object userSettings;

    public BuildCyvaVexItemsContinuation(BaseVelvaDexViewModel baseVelvaDexViewModel, xe.a_2<? super BuildCyvaVexItemsContinuation> continuation) {
        super(continuation);
        this.receiver = baseVelvaDexViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Only the sign bit changes, so a label of 2 becomes 2 | Integer.MIN_VALUE = -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.receiver.buildCyvaVexItems(null, false, false, this);
    }
}
