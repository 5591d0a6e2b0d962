/*
 * Holds suspended state for RockRecognitionRepositoryImpl, keeping public firstResult, request and
 * image fields next to the label. On resume, invokeSuspend puts the resumed value in image and
 * sets the sign bit of label. It then re-enters uploadImage with this object and returns that
 * result unwrapped, including COROUTINE_SUSPENDED.
 */
package recognition2;

import app.recognition.model.MineralQuery;

import org.jetbrains.annotations.NotNull;

@ze.e_2(c = "rock.identifier.features.identification.data.repository.recognition.RockRecognitionRepositoryImpl", f = "RockRecognitionRepositoryImpl.kt", l = {200, 201}, m = "loadImageForMetrics")
public final class LoadImageForMetricsContinuation extends ze.c_2 {
    public Object firstResult;
    public MineralQuery request;
    public Object image;
    public int label;
    public final RockRecognitionRepositoryImpl repository;

    public LoadImageForMetricsContinuation(RockRecognitionRepositoryImpl rockRecognitionRepositoryImpl, xe.a_2<? super LoadImageForMetricsContinuation> continuation) {
        super((xe.a_2) continuation);
        this.repository = rockRecognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.image = obj;
        this.label |= Integer.MIN_VALUE;
        return RockRecognitionRepositoryImpl.uploadImage(this.repository, null, null, this);
    }
}
