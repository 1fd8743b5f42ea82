/*
 * Wraps content resolver calls: naming a picked Uri, writing a bitmap into the shared Pictures
 * collection, and opening a Uri for reading.
 */
package obdeno.commonvideoeditor.file

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns

class ResourceUtil {
    companion object {

        /** The display name the content resolver gives, else the Uri's last path segment. */
        fun getFileNameFromUri(context: Context, uri: Uri): String {
            // query may return null, and use closes the cursor on every path, including the early
            // return inside it.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex gives -1 when the provider has no such column, and a null name
                // also falls through to the path segment.
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index)?.let { return it }
            }
            return uri.lastPathSegment ?: ""
        }

        /**
         * Saves the bitmap as "name.extension" (PNG for "png", JPEG otherwise) into the device's
         * Pictures through MediaStore, then calls onSaved.
         */
        fun saveImageToStorage(activity: Activity, bitmap: Bitmap, name: String, extension: String, onSaved: () -> Unit) {
            // Exact, case-sensitive match, so "PNG" produces JPEG data and an image/jpeg entry.
            val isPng = extension == "png"
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.$extension")
                put(MediaStore.MediaColumns.MIME_TYPE, if (isPng) "image/png" else "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/")
            }
            val resolver = activity.contentResolver
            // If MediaStore refuses the entry, the method returns without calling onSaved.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
            resolver.openOutputStream(uri)?.use {
                // Quality 100 is the highest JPEG setting. PNG is lossless and ignores it.
                bitmap.compress(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
            }
            onSaved()
        }

        /**
         * Opened read-only. The caller owns the returned descriptor and must close it.
         */
        fun getParcelDescriptorFromUri(context: Context, uri: Uri): ParcelFileDescriptor? =
            context.contentResolver.openFileDescriptor(uri, "r")
    }
}
