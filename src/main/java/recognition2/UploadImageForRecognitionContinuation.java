/*
 * Holds the suspended state of the image upload in RockRecognitionRepositoryImpl. Besides the
 * resumed value and label, its fields keep a repository reference, the MineralQuery, a
 * CommonConfig and a CompressedImage. On resume, invokeSuspend records the value, sets the sign
 * bit of label and calls uploadBigImage again with this object. Any result except
 * COROUTINE_SUSPENDED comes back wrapped in a new p_2.
 */
package recognition2;

import app.recognition.model.CommonConfig;
import app.recognition.model.CompressedImage;
import app.recognition.model.MineralQuery;

import org.jetbrains.annotations.NotNull;

import te.p_2;

@ze.e_2(c = "rock.identifier.features.identification.data.repository.recognition.RockRecognitionRepositoryImpl", f = "RockRecognitionRepositoryImpl.kt", l = {101, 103}, m = "uploadImageForRecognition-yxL6bBk")
public final class UploadImageForRecognitionContinuation extends ze.c_2 {
    public RockRecognitionRepositoryImpl repositoryCopy;
    public MineralQuery request;
    public CommonConfig imageData;
    public CompressedImage metadata;
    public Object result;
    public int label;
    public final RockRecognitionRepositoryImpl outerRepository;

    public UploadImageForRecognitionContinuation(RockRecognitionRepositoryImpl rockRecognitionRepositoryImpl, xe.a_2<? super UploadImageForRecognitionContinuation> continuation) {
        super((xe.a_2) continuation);
        this.outerRepository = rockRecognitionRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = RockRecognitionRepositoryImpl.uploadBigImage(this.outerRepository, null, null, null, null, this);
        return value == ye.a_2.COROUTINE_SUSPENDED ? value : new p_2<>(value);
    }
}
