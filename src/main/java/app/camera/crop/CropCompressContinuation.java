/*
 * Continuation for a suspending crop-and-compress call on ImageCropOperation. It keeps the call's
 * progress label and the value it was resumed with, and on resume it records that value, flags the
 * label and re-enters the owner's cropAndCompress with itself as continuation.
 */
package app.camera.crop;

import org.jetbrains.annotations.NotNull;

import ze.c_2;
import ze.e_2;

@e_2(c = "rock.identifier.features.base.camera.data.usecase.crop.SaveCroppedAndCompressedImageFileUseCase", f = "SaveCroppedAndCompressedImageFileUseCase.kt", l = 57, m = "invoke")
public final class CropCompressContinuation extends c_2 {
    public Object result;
    public int label;
    public final ImageCropOperation owner;
    
    public CropCompressContinuation(ImageCropOperation owner, xe.a_2<? super CropCompressContinuation> completion) {
        super((xe.a_2) completion);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        result = obj;
        // Sign bit marks a resumed call
        label = label | Integer.MIN_VALUE;
        // The null and zero arguments are placeholders; the state to resume from travels in this
        // continuation.
        return owner.cropAndCompress(null, 0, null, null, null, this);
    }
}
