/*
 * Sends camera frame size and mirroring to a GraphicOverlay once per request: callers set the
 * shared flag, and the next update call copies the dimensions and clears it.
 */
package obdeno.basemlkit.mlkit.graphic

import obdeno.basemlkit.mlkit.ImageProxyWrapper

class GraphicOverlayUtil {
    companion object {
        var needUpdateGraphicOverlayImageSourceInfo = false
        fun updateGraphicOverlayIfNeeded(
            imageProxy: ImageProxyWrapper,
            isFlipped: Boolean?,
            graphicOverlay: GraphicOverlay?
        ) {
            // graphicOverlay must be non-null whenever the flag is set.
            if (needUpdateGraphicOverlayImageSourceInfo) {
                // At 90 or 270 degrees the sides swap, so a 640x480 frame is sent as 480x640.
                if (imageProxy.rotationDegrees == 0 || imageProxy.rotationDegrees == 180) {
                    graphicOverlay!!.setImageSourceInfo(
                        imageProxy.width, imageProxy.height, isFlipped ?: false
                    )
                } else {
                    graphicOverlay!!.setImageSourceInfo(
                        imageProxy.height, imageProxy.width, isFlipped ?: false
                    )
                }
                needUpdateGraphicOverlayImageSourceInfo = false
            }
        }
    }
}
