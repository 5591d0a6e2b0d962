/*
 * Creates, fills and clears image files in the app's external Pictures folder, with one subfolder
 * per crop category, and publishes copies to the shared media store. getImageDirectory resolves
 * the folder and createImageFile makes an empty, timestamp-named file in it. saveBitmapAsImage and
 * copyUriToImageFile then write a bitmap or a content Uri's bytes into that file.
 * copyImageToPublicImages inserts a pending media store entry, streams the file into it and then
 * clears the pending flag.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import android.webkit.MimeTypeMap
import app.logging.Logger
import app.crop.CropPhotoCategory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class ImageFileStoreImpl(val context: Context) : FilesLocalDataSource {
    override fun saveBitmapAsImage(
        fileDir: CropPhotoCategory,
        bitmap: Bitmap,
        mimeType: String,
        compressFormat: Bitmap.CompressFormat,
    ): File? {
        // This is null when the folder or file cannot be made, and the bitmap is then not
        // compressed.
        val file = createImageFile(mimeType, fileDir) ?: return null
        val outputStream = FileOutputStream(file)
        outputStream.use {
            // Quality 100 is the highest setting; lossless formats such as PNG ignore it.
            bitmap.compress(compressFormat, 100, it)
        }
        return file
    }

    override fun copyImageToPublicImages(imageFile: File) {
        val fileName = imageFile.name
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            // Files whose extension has no known type are published as JPEG.
            put(MediaStore.Images.Media.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(imageFile.extension) ?: "image/jpeg")
            // DATE_ADDED is in seconds, hence the division of the epoch milliseconds.
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(
                MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/RockID"
            )
            // A pending entry stays hidden from other apps until the flag is cleared after the
            // copy below.
            put(MediaStore.Images.Media.IS_PENDING, true)
        }
        val uri: Uri? =
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
            Logger.broadcaster.debug("copyImageToPublicImagesDir: uri=$uri")
            try {
                FileInputStream(imageFile).use { inputStream ->
                    // Nothing is copied when the resolver gives no output stream
                    context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                // The same ContentValues object is reused, so it is cleared first so that only the
                // pending flag is updated.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
                context.contentResolver.update(uri, contentValues, null, null)
            } catch (e: FileNotFoundException) {
                Logger.broadcaster.error("copyImageToPublicImagesDir: uri=$uri", e)
            }
        } else {
            Logger.broadcaster.debug("copyImageToPublicImagesDir: uri=null")
        }
    }

    override fun copyUriToImageFile(uri: String): File? {
        val dir = CropPhotoCategory.CAPTURE_IDENTIFICATION_PHOTOS
        val resolver = context.contentResolver
        // The resolver's MIME type picks the extension, and a null type gives a file with no
        // extension.
        val file = createImageFile(resolver.getType(Uri.parse(uri)), dir) ?: return null
        resolver.openInputStream(Uri.parse(uri))!!.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        return file
    }

    override fun createImageFile(mimeType: String?, fileDir: CropPhotoCategory): File? {
        val dir = getImageDirectory(fileDir) ?: return null
        val extension = mimeType?.let {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
        }.let { if (it.isNullOrEmpty()) "" else ".$it" }
        // Names have one-second resolution. Two files made in the same second in one folder get
        // the same name, and the existing file is reused.
        val timestamp = DateFormat.format("ddMMyyyy_HHmmss", Date())
        val file = try {
            File(dir, "RockID_${timestamp}$extension").apply {
                if (!exists()) createNewFile()
                Logger.broadcaster.debug("createNewExternalImageFile: $absolutePath")
            }
        } catch (e: IOException) {
            Logger.broadcaster.error(e)
            null
        } catch (e: SecurityException) {
            Logger.broadcaster.error(e)
            null
        }
        return file
    }

    fun getImageDirectory(fileDir: CropPhotoCategory): File? {
        val directoryName = Environment.DIRECTORY_PICTURES
        // This is null when shared storage is unavailable; the error is logged and callers get
        // null.
        val file = context.getExternalFilesDir(
            directoryName
        )
        if (file == null) Logger.broadcaster.error("getExternalFilesDir: $directoryName is null for ${fileDir.directoryName}")
        return file?.let {
            File(it, fileDir.directoryName).apply {
                if (!exists()) mkdirs()
            }
        }
    }

    override fun clearCapturedPhotos() {
        // Deletes only the entries directly inside the capture folder. A missing folder makes this
        // do nothing.
        getImageDirectory(CropPhotoCategory.CAPTURE_IDENTIFICATION_PHOTOS)?.listFiles()?.forEach {
            it.delete()
        }
    }
}
