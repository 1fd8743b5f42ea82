package obdeno.commonvideoeditor.file

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies a raw resource to outputFile and, if the copy succeeded, runs onSuccess on the main thread.
 */
suspend fun copyResToFile(context: Context, resId: Int, outputFile: File, onSuccess: () -> Unit) {
    val copied = context.resources.openRawResource(resId).let {
        CoroutineOperations.copyInputStream(it, outputFile)
    }
    if (copied) withContext(Dispatchers.Main) {
        onSuccess()
    }
}
