package obdeno.commonvideoeditor.file

import java.io.File
import java.io.InputStream

/**
 * File operations. The "Async" deletes run directly on the calling thread, so the files are gone
 * when they return.
 */
class CoroutineOperations {
    companion object {

        /** Deletes the files of dir, or only the one named pattern when it is given. */
        fun deleteFilesAsync(dir: File, pattern: String? = null) {
            // pattern is matched as an exact name, not a wildcard. A null listFiles (dir missing
            // or not a directory) deletes nothing, and failed deletes are ignored.
            dir.listFiles()?.filter { it.isFile && (pattern == null || it.name == pattern) }?.forEach { it.delete() }
        }

        fun deleteFileAsync(file: File) {
            // The boolean result is dropped, so callers cannot tell a missing file from one that
            // was deleted.
            file.delete()
        }

        /** The files of dir whose names start with namePrefix and end with nameSuffix (null or empty: any), by name. */
        fun listFiles(dir: File, namePrefix: String? = null, nameSuffix: String? = null): List<File> =
            dir.listFiles()
                ?.filter { it.isFile && it.name.startsWith(namePrefix ?: "") && it.name.endsWith(nameSuffix ?: "") }
                ?.sortedBy { it.name }
                ?: emptyList()

        /** The files of dir with one of the extensions, by name. */
        fun listAllByExtensions(dir: File, extensions: List<String>): List<File> =
            dir.listFiles()?.filter { it.isFile && it.extension in extensions }?.sortedBy { it.name } ?: emptyList()

        /** Copies the stream into outputFile on the caller's context; false (and no file) on failure. */
        suspend fun copyInputStream(inputStream: InputStream, outputFile: File, onUpdate: (suspend (Int) -> Unit)? = null): Boolean =
            copyInputStreamDeferred(outputFile, inputStream, onUpdate)
    }
}
