/*
 * Holds shared frame sizes for SD and HD, full-frame Rect bounds for each, and a 25 fps frame
 * rate.
 */
package obdeno.commonvideoeditor

import android.graphics.Rect

class Constants {
    companion object {
        const val WIDTH_SD = 640
        const val HEIGHT_SD = 480
        const val WIDTH_HD = 1280
        const val HEIGHT_HD = 720
        const val FPS_25 = 25
        val rectSd = Rect(0, 0, WIDTH_SD, HEIGHT_SD)
        val rectHd = Rect(0, 0, WIDTH_HD, HEIGHT_HD)
    }
}
