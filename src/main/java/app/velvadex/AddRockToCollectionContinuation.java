/*
 * Keeps the paused state of VelvaDexViewModel.addRockToCollection, with public slots for its
 * viewModel and collectionId, the resumed value, and a label. invokeSuspend stores that value,
 * sets label's sign bit and re-enters the static method with the receiver, null and itself.
 */
package app.velvadex;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import rock.identifier.features.rock_info.ui.VelvaDexViewModel;

@ze.e_2(c = "rock.identifier.features.rock_info.ui.VelvaDexViewModel", f = "VelvaDexViewModel.kt", l = 146, m = "addRockToCollection")
public final class AddRockToCollectionContinuation extends ze.c_2 {
    public VelvaDexViewModel viewModel;
    public UUID collectionId;
    public Object result;
    public int label;
    public final VelvaDexViewModel receiver;

    public AddRockToCollectionContinuation(VelvaDexViewModel velvaDexViewModel, xe.a_2<? super AddRockToCollectionContinuation> continuation) {
        super(continuation);
        this.receiver = velvaDexViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return VelvaDexViewModel.addRockToCollection(this.receiver, null, this);
    }
}
