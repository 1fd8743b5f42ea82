package obdeno.commonvideoeditor.file

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies a raw resource to outputFile and then runs onSuccess on the main thread.
 */
suspend fun copyResToFile(context: Context, resId: Int, outputFile: File, onSuccess: () -> Unit) {
    context.resources.openRawResource(resId).let {
        // The copy result is not checked, so onSuccess runs even if the copy failed.
        CoroutineOperations.copyInputStream(it, outputFile)
    }
    withContext(Dispatchers.Main) {
        onSuccess()
    }
}
