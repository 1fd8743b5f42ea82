/*
 * Keeps a bitmap and the size to draw it at; setImageBitmap stores both, onMeasure offers that
 * size to the parent and onDraw stretches the whole bitmap into a rect of that size at the pivot
 * point.
 */
package obdeno.commonvideoeditor.layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

/**
 * Shows a bitmap drawn at a given size, centred in the view; wrap_content sizes the view to the
 * image. pivotPointX/pivotPointY tell where the image's top-left sits inside the view.
 */
class ZoomableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private var imageWidth = 0f
    private var imageHeight = 0f
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val imageRect = RectF()

    /**
     * View 100 wide, image 160: -30, so the image overflows both sides equally.
     */
    val pivotPointX: Float
        get() = (width - imageWidth) / 2f

    val pivotPointY: Float
        get() = (height - imageHeight) / 2f

    fun setImageBitmap(bitmap: Bitmap, width: Float, height: Float) {
        this.bitmap = bitmap
        imageWidth = width
        imageHeight = height
        // The measured size depends on the image size, so a new layout is asked for; invalidate
        // also redraws when the size stays the same.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(imageWidth.roundToInt(), widthMeasureSpec),
            resolveSize(imageHeight.roundToInt(), heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = bitmap ?: return
        imageRect.set(pivotPointX, pivotPointY, pivotPointX + imageWidth, pivotPointY + imageHeight)
        canvas.drawBitmap(bitmap, null, imageRect, paint)
    }
}
