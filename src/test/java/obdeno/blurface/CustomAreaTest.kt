/*
 * Drives the custom area selection with synthetic touches and checks the DrawView rectangle
 * against coordinates worked out by hand. open clicks a button, idles and returns the DrawView,
 * and drag turns coordinate pairs into one touch gesture. Confirming adds a list item whose
 * thumbnail must match a crop of the photo, while cancelling adds none.
 */
package obdeno.blurface

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.drawToBitmap
import obdeno.blurface.BlurScreenTest.Companion.cycle
import obdeno.blurface.BlurScreenTest.Companion.idle
import obdeno.blurface.BlurScreenTest.Companion.openPhoto
import obdeno.blurface.BlurScreenTest.Companion.px
import obdeno.blurface.BlurScreenTest.Companion.res
import obdeno.blurface.BlurScreenTest.Companion.thumb
import obdeno.blurface.BlurScreenTest.Companion.twoFaces
import obdeno.basemlkit.mlkit.graphic.GraphicOverlay
import obdeno.blurface.recyclerview.BlurFaceItemFragment
import obdeno.commonvideoeditor.image.BitmapUtil
import obdeno.commonvideoeditor.image.RectangleUtil
import obdeno.commonvideoeditor.layout.DrawView
import obdeno.commonvideoeditor.layout.ZoomableImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The custom area screen opened from the blur screen (job 9), DrawView's drags and ColorBall's limits. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CustomAreaTest {

    private fun DrawView.drag(vararg xy: Int) {
        // Coordinates come as x, y pairs in view pixels; the first pair is the press and the rest
        // are moves, so an odd count runs past the array.
        for (i in xy.indices step 2) dispatchTouchEvent(MotionEvent.obtain(0, 0, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, xy[i] * 1f, xy[i + 1] * 1f, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    private fun open(a: Activity, button: Int): DrawView {
        a.findViewById<View>(button).performClick(); idle()
        return a.findViewById(R.id.drawView)
    }

    @Test
    fun addAreaConfirmAndCancel() {
        val photo = twoFaces()
        val a = openPhoto(photo)
        val dv = open(a, R.id.addCustomArea)
        val zv = a.findViewById<ZoomableImageView>(R.id.zoomableImageView)
        assertTrue(px(zv.drawToBitmap()) == px(Bitmap.createScaledBitmap(photo, zv.width, zv.height, true)))
        assertEquals(View.VISIBLE, dv.visibility)
        assertEquals(1, a.findViewById<ViewGroup>(R.id.selectAreaAdViewContainer).childCount)

        val s = dv.selectedRect
        // The first drag pulls the top-left corner by (-20, -10); the second grabs the top-right
        // corner at the new top, 10 px higher, and moves it by (15, -5), so the top ends 15 px up.
        dv.drag(s.left, s.top, s.left - 20, s.top - 10)
        dv.drag(s.right, s.top - 10, s.right + 15, s.top - 15)
        assertEquals(Rect(s.left - 20, s.top - 15, s.right + 15, s.bottom), dv.selectedRect)
        val (x, y) = s.centerX() to s.centerY()
        // A press inside the rectangle moves it whole: two moves of (10, 5) add up to (20, 10),
        // which turns the rectangle checked above into (left, top - 5, right + 35, bottom + 10).
        dv.drag(x, y, x + 10, y + 5, x + 20, y + 10)
        val sel = dv.selectedRect
        assertEquals(Rect(s.left, s.top - 5, s.right + 35, s.bottom + 10), sel)

        a.findViewById<View>(R.id.customAreaSelected).performClick(); idle()
        val ov = a.findViewById<GraphicOverlay>(R.id.graphicOverlay)
        // The selection is in zoom view pixels; scaling by the overlay-to-view height ratio gives
        // overlay coordinates, which rTranslateToBitmap then maps onto the photo for the crop.
        val r = ov.height.toFloat() / zv.height
        val area = RectF(sel.left * r, sel.top * r, sel.right * r, sel.bottom * r)
        assertEquals(3, BlurFaceItemFragment.activeAdapter!!.itemCount)
        assertTrue(thumb(a, 2).sameAs(BitmapUtil.cropBitmap(photo, BitmapUtil.toRect(ov.rTranslateToBitmap(area)))))
        cycle(a, 2, area)

        open(a, R.id.addCustomArea)
        a.findViewById<View>(R.id.cancelCustomArea).performClick(); idle()
        assertEquals(3, BlurFaceItemFragment.activeAdapter!!.itemCount)
    }

    @Test
    fun extendedButtonOnNoFacePhoto() {
        val a = openPhoto(res("noface_coffee.jpg"))
        // On a photo without faces, the extended button opens the selection, and confirming its
        // default rectangle gives the only item and swaps the not-found notice for the save
        // button.
        assertEquals(View.VISIBLE, open(a, R.id.addCustomAreaExtended).visibility)
        a.findViewById<View>(R.id.customAreaSelected).performClick(); idle()
        assertEquals(1, BlurFaceItemFragment.activeAdapter!!.itemCount)
        assertEquals(View.GONE, a.findViewById<View>(R.id.facesNotFoundContainer).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.saveImageButton).visibility)
    }

    @Test
    fun ballsStayWithinThePhoto() {
        val a = openPhoto(twoFaces())
        val dv = open(a, R.id.addCustomArea)
        val zv = a.findViewById<ZoomableImageView>(R.id.zoomableImageView)
        val b = RectangleUtil.viewToRect(zv, zv.pivotPointX.toInt() - 1, zv.pivotPointY.toInt())
        val s = dv.selectedRect
        // A corner dragged far outside stops at the edges of b rather than following the finger.
        dv.drag(s.left, s.top, -999, -999)
        val c = Rect(b.left, b.top, s.right, s.bottom)
        assertEquals(c, dv.selectedRect)
        val (x, y) = c.centerX() to c.centerY()
        val (dx, dy) = b.right - c.right to b.bottom - c.bottom
        // The rectangle first moves flush with the right and bottom of b. The next move asks for 1
        // px past the right, so only its 1 px upward part is kept. The last move, far out on both
        // axes, is dropped, so the result is offset by (dx, dy - 1).
        dv.drag(x, y, x + dx, y + dy, x + dx + 1, y + dy - 1, x - 5000, y + 5000)
        assertEquals(Rect(c).apply { offset(dx, dy - 1) }, dv.selectedRect)
    }
}
