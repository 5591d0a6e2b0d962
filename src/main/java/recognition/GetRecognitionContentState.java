/*
 * Resumable state for loading recognition content. Each resume stores the incoming value and sets
 * the label's top bit. It then re-enters RockRecognitionInteractorImpl.runRecognition with the
 * owner, a null and itself last. The owner is fixed at construction.
 */
package recognition;

import app.recognition.model.MineralQuery;

import org.jetbrains.annotations.NotNull;

import te.p_2;

@ze.e_2(
        c = "rock.identifier.features.identification.data.interactor.recognition.RockRecognitionInteractorImpl",
        f = "RockRecognitionInteractorImpl.kt",
        l = {99, 102, 103},
        m = "getRecognitionContent-gIAlu-s"
)
public final class GetRecognitionContentState extends ze.c_2
{
    public GetRecognitionContentState(RockRecognitionInteractorImpl owner, xe.a_2<? super GetRecognitionContentState> completion) {
        super((xe.a_2) completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Only the sign bit changes. For example, label 1 becomes 1 | 0x80000000, which is
        // -2147483647.
        label |= Integer.MIN_VALUE;
        Object source = RockRecognitionInteractorImpl.runRecognition(owner, null, this);
        // The suspension marker passes through untouched. Any finished value is wrapped in a new
        // p_2.
        return source == ye.a_2.COROUTINE_SUSPENDED ? source : new p_2<>(source);
    }

    public Object result;
    public int label;
    public MineralQuery request;
    public Object content;
    public Object recognition;
    public final RockRecognitionInteractorImpl owner;
}
