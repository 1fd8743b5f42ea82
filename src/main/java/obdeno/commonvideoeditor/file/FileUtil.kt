/*
 * Provides small stateless helpers for creating directories, deleting files, building date-based
 * names, making file Uris and trimming file names.
 */
package obdeno.commonvideoeditor.file

import android.net.Uri
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileUtil {
    companion object {
        /**
         * mkdir creates only the last path level, so the parent must already exist.
         */
        fun createDirIfNotExisting(dir: File) {
            if (!dir.exists()) {
                dir.mkdir()
            }
        }

        fun deleteIfExists(file: File?) {
            if (file?.exists() == true) file.delete()
        }

        /**
         * dateTime is epoch milliseconds, formatted in the default locale and time zone.
         */
        fun getDateString(dateTime: Long, dateOnly: Boolean = false): String {
            val format = SimpleDateFormat(if (dateOnly) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return format.format(dateTime)
        }

        fun getDateTimeFileName(nameSuffix: String): String {
            val format = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault())
            return format.format(Date()) + nameSuffix
        }

        fun fileToUri(file: File) : Uri {
            return Uri.parse("file://" + file.absolutePath)
        }

        /**
         * The name is cut at the last dot: "a.b.mp4" gives "a.b", and ".hidden" gives an empty
         * string.
         */
        fun getNameWithoutExtension(filename: String): String {
            var name = filename
            if(filename.contains(".")){
                name = filename.substring(0, filename.lastIndexOf("."))
            }
            return name
        }
    }
}
