/*
 * Holds the paused state of RockCollectionSelectionViewModel.onCollectionSelected, with public
 * slots for its viewModel and collectionId. invokeSuspend stores the value it resumes with and
 * re-enters the static method with the fixed receiver, null for the middle argument, and this
 * object.
 */
package app.collections;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

@ze.e_2(c = "rock.identifier.features.collections.ui.collection.selection.RockCollectionSelectionViewModel", f = "RockCollectionSelectionViewModel.kt", l = {
        86,
        92}, m = "onCollectionSelected")
public final class OnCollectionSelectedContinuation extends ze.c_2 {
    public RockCollectionSelectionViewModel viewModel;
    public UUID collectionId;
    public Object result;
    public int label;
    public final RockCollectionSelectionViewModel receiver;

    public OnCollectionSelectedContinuation(RockCollectionSelectionViewModel rockCollectionSelectionViewModel, xe.a_2<? super OnCollectionSelectedContinuation> continuation) {
        super(continuation);
        this.receiver = rockCollectionSelectionViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps the low bits, so a label of
        // 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return RockCollectionSelectionViewModel.onCollectionSelected(this.receiver, null, this);
    }
}
