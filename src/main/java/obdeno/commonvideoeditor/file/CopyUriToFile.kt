/*
 * Opens a file descriptor for videoUri and copies its stream into outputFile, returning the copy's
 * result, or false after recording any exception to Crashlytics.
 */
package obdeno.commonvideoeditor.file

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileInputStream

suspend fun copyUriToFile(
    context: Context,
    videoUri: Uri,
    outputFile: File,
    onUpdate: (suspend (Int) -> Unit)?
): Boolean {
    var parcelFileDescriptor: ParcelFileDescriptor? = null
    return try {
        parcelFileDescriptor = ResourceUtil.getParcelDescriptorFromUri(context, videoUri)
        // A null descriptor throws here, so the catch below returns false.
        val fileDescriptor = parcelFileDescriptor?.fileDescriptor!!
        CoroutineOperations.copyInputStream(FileInputStream(fileDescriptor), outputFile, onUpdate)
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        false
    } finally {
        // Closed on both success and failure.
        parcelFileDescriptor?.close()
    }
}
