/*
 * Looks up the newest image in shared external storage through MediaStore, off the main thread on
 * Dispatchers.Default. It asks only for row ids, sorted by modification time with the newest
 * first, and turns the first id into a content URI string.
 */
package rock.identifier.features.base.camera.data.repository.gallery

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns._ID
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns.DATE_MODIFIED
import app.gallery.data.GalleryImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalleryImageRepositoryImpl(
    private val context: Context
) : GalleryImageRepository {

    // Content URI of the most recently modified image, or null if there is none
    override suspend fun getLastImageUri(): String? = withContext(Dispatchers.Default) {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(_ID)

        // No selection is given, so every external image is a candidate, and the descending sort
        // puts the newest row first.
        context.contentResolver.query(
            images,
            projection,
            null,
            null,
            "$DATE_MODIFIED DESC "
        )?.use { cursor ->
            if (cursor.moveToFirst())
                // An empty cursor gives null here, and a null cursor from query skips this block,
                // so both cases end as a null result.
                cursor.getLong(cursor.getColumnIndex(_ID))
            else
                null
        }?.let { id ->
            Uri.withAppendedPath(images, id.toString())?.toString()
        }
    }
}
