/*
 * Holds the suspended state of fetchRecognitionContent in RockRecognitionRepositoryImpl: the
 * repository, the last resumed value and a label. On resume, invokeSuspend stores the value, sets
 * the sign bit of label and calls the static function again with this object. Any result other
 * than COROUTINE_SUSPENDED is wrapped in a new p_2.
 */
package recognition2;

import org.jetbrains.annotations.NotNull;

import te.p_2;

@ze.e_2(c = "rock.identifier.features.identification.data.repository.recognition.RockRecognitionRepositoryImpl", f = "RockRecognitionRepositoryImpl.kt", l = {178}, m = "fetchRockRecognitionContent-BWLJW6A")
public final class FetchRecognitionContentContinuation extends ze.c_2 {
    public Object result;
    public int label;
    public final RockRecognitionRepositoryImpl repository;

    public FetchRecognitionContentContinuation(RockRecognitionRepositoryImpl rockRecognitionRepositoryImpl, xe.a_2<? super FetchRecognitionContentContinuation> continuation) {
        super((xe.a_2) continuation);
        this.repository = rockRecognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = RockRecognitionRepositoryImpl.fetchRecognitionContent(this.repository, null, null, false, this);
        return value == ye.a_2.COROUTINE_SUSPENDED ? value : new p_2<>(value);
    }
}
