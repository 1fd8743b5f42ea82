package obdeno.basemlkit.mlkit.graphic

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

/**
 * A view drawing a set of [Graphic]s over a source image. Source coordinates are scaled by one
 * factor to fill the view (centred, the overflow cut off) and mirrored when the image is flipped.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Guards the graphic list and the source info between callers' threads and onDraw.
     */
    private val lock = Any()
    private val graphics: MutableList<Graphic> = ArrayList()
    private var imageWidth = 0
    private var imageHeight = 0
    var isImageFlipped = false
        private set

    abstract class Graphic(protected val overlay: GraphicOverlay) {
        abstract fun draw(canvas: Canvas?)
    }

    // Callers invalidate once after their clear and adds.
    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
    }

    /**
     * Sets all three values under the lock, so a draw never sees a new width with an old height.
     */
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        synchronized(lock) {
            this.imageWidth = imageWidth
            this.imageHeight = imageHeight
            isImageFlipped = isFlipped
        }
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate()
    }

    // Computed from the current view size, so a later layout is taken into account.
    private val scale get() = max(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
    /**
     * Example: a 1000×1000 image in a 1080×1920 view gives scale max(1.08, 1.92) = 1.92, offsetX
     * (1920 − 1080) / 2 = 420 and offsetY 0.
     */
    private val offsetX get() = (imageWidth * scale - width) / 2
    private val offsetY get() = (imageHeight * scale - height) / 2

    /** Maps a rect of the source image to view coordinates. */
    fun translateToGraphic(rectF: RectF): RectF {
        val left = rectF.left * scale - offsetX
        val right = rectF.right * scale - offsetX
        val top = rectF.top * scale - offsetY
        val bottom = rectF.bottom * scale - offsetY
        // Mirroring swaps the edges: the mapped right edge becomes the new left, at width − right.
        return if (isImageFlipped) RectF(width - right, top, width - left, bottom) else RectF(left, top, right, bottom)
    }

    /** The inverse of [translateToGraphic]: maps a rect of the view to source image coordinates. */
    fun rTranslateToBitmap(rectF: RectF): RectF {
        // This undoes the steps in reverse order: first un-mirror, then add the offset and divide
        // by the scale.
        val left = if (isImageFlipped) width - rectF.right else rectF.left
        val right = if (isImageFlipped) width - rectF.left else rectF.right
        return RectF(
            (left + offsetX) / scale,
            (rectF.top + offsetY) / scale,
            (right + offsetX) / scale,
            (rectF.bottom + offsetY) / scale
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws under the same lock as add and clear, so the list cannot change during a draw.
        synchronized(lock) { graphics.forEach { it.draw(canvas) } }
    }
}
