/*
 * Resumable state for saving recognition content. Each resume stores the incoming value, sets the
 * label's top bit and calls saveRecognizedRocks on the owner. It returns that call's result
 * unwrapped.
 */
package recognition;

import app.recognition.model.RecognitionContent;

import org.jetbrains.annotations.NotNull;

@ze.e_2(
        c = "rock.identifier.features.identification.data.interactor.recognition.RockRecognitionInteractorImpl",
        f = "RockRecognitionInteractorImpl.kt",
        l = {120, 121},
        m = "saveRecognitionContent"
)
public final class SaveRecognitionContentState extends ze.c_2
{
    public SaveRecognitionContentState(RockRecognitionInteractorImpl owner, xe.a_2<? super SaveRecognitionContentState> completion) {
        super((xe.a_2) completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        // This state is the first argument here, followed by two nulls. The other state classes
        // pass themselves last.
        return owner.saveRecognizedRocks(this, null, null);
    }

    public RecognitionContent content;
    public Object result;
    public int label;
    public RockRecognitionInteractorImpl interactor;
    public final RockRecognitionInteractorImpl owner;
}
