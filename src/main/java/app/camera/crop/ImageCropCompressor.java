/*
 * Contract for cropping an image file to a rectangle and compressing it, in suspending style with
 * an explicit continuation as the last parameter.
 */
package app.camera.crop;

import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;

import app.crop.CompressionParams;

import photo.CropPhotoCategory;

public interface ImageCropCompressor {
    
    Object cropAndCompress(@NotNull String filePath, int quality, @NotNull Rect geometry, @NotNull CropPhotoCategory category, @NotNull CompressionParams compressionParams, @NotNull xe.a_2 continuation);
    
    /**
     * Static helper that takes the implementation as its first argument and supplies the category
     * and compression settings, so callers pass only path, quality and rectangle.
     */
    final class DefaultImpls {
        
        // Uses the cropped-photos category and WEBP output
        public static Object cropAndCompressWithDefaults(ImageCropCompressor imageCropCompressor, String filePathToSave, int compressionQuality, Rect geometry, xe.a_2 continuation) {
            return imageCropCompressor.cropAndCompress(filePathToSave, compressionQuality, geometry, CropPhotoCategory.CROPPED_PHOTOS, CompressionParams.WEBP, continuation);
        }
    }
}
