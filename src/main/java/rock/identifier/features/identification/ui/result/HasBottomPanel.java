/*
 * Suspending three-argument function that takes an item index and a ResultState and answers
 * whether that index has further items after it. invoke builds a fresh instance for every call,
 * stores both arguments in its fields and runs invokeSuspend at once. invokeSuspend contains no
 * suspension point, so it returns a Boolean directly.
 */
package rock.identifier.features.identification.ui.result;

import functions.SuspendFunction3;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import results.ResultChecks;

import continuations.Continuation2;

import suspension.SuspendMarker;

import coroutines.CoroutineDebugInfo;
import coroutines.SuspendBlock;

@CoroutineDebugInfo(c = "rock.identifier.features.identification.ui.result.RockIdentificationResultViewModel$hasBottomPanel$1", f = "RockIdentificationResultViewModel.kt", l = {}, m = "invokeSuspend")
public final class HasBottomPanel extends SuspendBlock implements SuspendFunction3 {
    public int index;
    public ResultState state;

    public HasBottomPanel(int arity, Continuation2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object indexValue, Object stateValue, Object completion) {
        // The index arrives boxed; any Number is accepted and narrowed with intValue.
        int intValue = ((Number) indexValue).intValue();
        ResultState resultState = (ResultState) stateValue;
        // A new instance per call keeps the index and state of separate calls apart.
        HasBottomPanel hasBottomPanel = new HasBottomPanel(3, (Continuation2) completion);
        hasBottomPanel.index = intValue;
        hasBottomPanel.state = resultState;
        return hasBottomPanel.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        List<ResultItem> list;
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.checkResult(result);
        int currentIndex = this.index;
        ResultState resultState = this.state;
        // Stays zero unless a Success with a non-null list is found. With 4 items, indexes 0 to 2
        // give true and 3 gives false; with no items the limit is -1, so even index 0 gives false.
        int size = 0;
        // A non-Success state, or null, is treated as having no items.
        if (!(resultState instanceof ResultState.Success)) {
            resultState = null;
        }
        ResultState.Success success = (ResultState.Success) resultState;
        if (success != null && (list = success.items) != null) {
            size = list.size();
        }
        // A bottom panel is shown while the current item is not the last one
        return Boolean.valueOf(currentIndex < size + (-1));
    }
}
