package obdeno.commonvideoeditor.file

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.format.Formatter
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File

class VideoMetaUtil {
    companion object {

        /**
         * Minutes are not wrapped into hours, so 3725 seconds becomes "62:05". Negative input
         * produces odd text.
         */
        fun getFormattedDuration(durationTotalSec: Int): String = (durationTotalSec / 60).toString().padStart(2, '0') + ":" + (durationTotalSec % 60).toString().padStart(2, '0')

        fun getFormattedFileSize(context: Context, file: File): String {
            return Formatter.formatShortFileSize(context, file.length())
        }

        /**
         * @return Media file duration in milliseconds, null if the duration is not available
         */
        fun getMediaFileDurationMs(context: Context, file: File) : Int?{
            return getMediaUriDurationMs(context, Uri.fromFile(file))
        }

        /**
         * @return Media file duration in milliseconds, null if the duration is not available
         */
        fun getMediaUriDurationMs(context: Context, fileUri: Uri) : Int?{
            val retriever = MediaMetadataRetriever()
            try {
                // This call can throw on unreadable sources, and nothing catches it here; the
                // retriever is released either way.
                retriever.setDataSource(context, fileUri)
                val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // The duration metadata is a decimal string, so toInt throws on anything non-numeric.
                return time?.toInt()
            } finally {
                retriever.release()
            }
        }

        fun getMediaUriResolutionString(context: Context, fileUri: Uri): String? {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, fileUri)
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                // A missing key is formatted as the text "null", for example "nullxnull".
                return "$width" + "x" + "$height"
            } catch (e: Exception) {
                // Failures are recorded and then reported to the caller as null rather than
                // thrown.
                Firebase.crashlytics.recordException(e)
            } finally {
                retriever.release()
            }
            return null
        }
    }
}
