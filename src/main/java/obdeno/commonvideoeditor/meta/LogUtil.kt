/*
 * Writes message to the error log under the LogUtil tag and shows the same text as a short toast.
 */
package obdeno.commonvideoeditor.meta

import android.content.Context
import android.util.Log
import android.widget.Toast

class LogUtil {
    companion object {
        private const val TAG = "LogUtil"

        fun logErrorWithToast(context: Context, message: String) {
            Log.e(TAG, message)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
