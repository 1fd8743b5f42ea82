package obdeno.commonvideoeditor.file

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Copies the stream into outputFile in 1 KB chunks and returns false, deleting the partial file, on
 * cancellation or error. The input stream is always closed.
 */
suspend fun copyInputStreamDeferred(
    outputFile: File,
    inputStream: InputStream,
    onUpdate: (suspend (Int) -> Unit)?
): Boolean {
    var chunkCount = 0
    var lastUpdate = System.currentTimeMillis()
    var outputStream: FileOutputStream? = null
    try {
        outputStream = outputFile.outputStream()
        val buf = ByteArray(1024)
        var len: Int
        // A read of 0 or -1 ends the loop, so an empty stream leaves an empty file and returns
        // true.
        while (inputStream.read(buf).also { len = it } > 0) {
            outputStream.write(buf, 0, len)
            chunkCount++
            yield()
            // Report progress on the main thread at most every 250 ms
            if (System.currentTimeMillis() - lastUpdate > 250) {
                lastUpdate = System.currentTimeMillis()
                withContext(Dispatchers.Main) {
                    onUpdate?.invoke(chunkCount)
                }
            }
        }
    } catch (e: CancellationException) {
        // Caught before Exception so cancellation is not recorded as a crash.
        CoroutineOperations.deleteFileAsync(outputFile)
        return false
    } catch (e: Exception) {
        CoroutineOperations.deleteFileAsync(outputFile)
        Firebase.crashlytics.recordException(e)
        return false
    } finally {
        inputStream.close()
        outputStream?.flush()
        outputStream?.close()
    }
    return true
}
