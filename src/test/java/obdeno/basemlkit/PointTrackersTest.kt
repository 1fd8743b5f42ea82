/*
 * Robolectric tests pin the point helpers and trackers with worked inputs: distance and angle,
 * speed from timed points, swipe directions, hits, text on bitmaps, bitmap files, and overlay
 * source updates. Timing comes from real clock reads and short sleeps, so bounds rather than exact
 * speeds are checked where the clock matters.
 */
package obdeno.basemlkit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import com.google.mlkit.vision.common.InputImage
import java.io.File
import obdeno.basemlkit.mlkit.ImageProxyWrapper
import obdeno.basemlkit.mlkit.bmp.BitmapUtil
import obdeno.basemlkit.mlkit.graphic.GraphicOverlay
import obdeno.basemlkit.mlkit.graphic.GraphicOverlayUtil
import obdeno.basemlkit.mlkit.point.Direction.CENTER
import obdeno.basemlkit.mlkit.point.Direction.DOWN
import obdeno.basemlkit.mlkit.point.Direction.LEFT
import obdeno.basemlkit.mlkit.point.Direction.RIGHT
import obdeno.basemlkit.mlkit.point.Direction.UP
import obdeno.basemlkit.mlkit.point.GestureTracker
import obdeno.basemlkit.mlkit.point.HitSpeedTracker
import obdeno.basemlkit.mlkit.point.MotionSpeedTracker
import obdeno.basemlkit.mlkit.point.PointUtil
import obdeno.basemlkit.mlkit.point.SpeedTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PointTrackersTest {
    /**
     * Sleeps 15 ms after making the point, so consecutive points always have elapsed time between
     * them.
     */
    private fun p(x: Int, y: Int) = PointF(x.toFloat(), y.toFloat()).also { Thread.sleep(15) }
    private fun now() = System.currentTimeMillis()

    @Test
    fun pointUtilDistanceAndAngles() {
        // A 3-4-5 triangle: (1,1) to (4,5) is 5; a null end gives 0.
        assertEquals(5f, PointUtil.getDistanceBetween(PointF(1f, 1f), PointF(4f, 5f)), 1e-6f)
        assertEquals(0f, PointUtil.getDistanceBetween(null, PointF(4f, 5f)))
        val o = PointF(0f, 0f)
        // Angles run from +y (0) through +x (90), -y (180) and -x (270); (-1,-1) lands at 225.
        assertEquals(listOf(0.0, 90.0, 180.0, 270.0, 225.0),
            listOf(PointF(0f, 1f), PointF(1f, 0f), PointF(0f, -1f), PointF(-1f, 0f), PointF(-1f, -1f)).map { Math.round(PointUtil.getAngle(o, it)).toDouble() })
    }

    @Test
    fun trackersMeasureSpeedGesturesAndHits() {
        val s = SpeedTracker()
        val t0 = now(); s.getSpeedOnPointChange(PointF(5f, 5f)); val t1 = now()
        Thread.sleep(20)
        val t2 = now(); val speed = s.getSpeedOnPointChange(PointF(65f, 85f)); val t3 = now()
        // The time between the calls lies between t2-t1 and t3-t0; with 100 px travelled the speed
        // must be about 1000 over that time in ms, 999 and 1001 absorbing rounding.
        assertTrue(speed in 999f / (t3 - t0)..1001f / (t2 - t1))

        val m = MotionSpeedTracker()
        assertNull(m.getVectorOnPointChanged(null))
        val v = listOf(0, 1000, 2000, 2000).map { m.getVectorOnPointChanged(p(it, 0))!! }
        // The first point has nothing to compare with, so its speed is 0; moving along +x gives
        // angle 90.
        assertEquals(0f, v[0].speed)
        assertEquals(90.0, v[2].angle, 1e-4)
        // An equal step after a first one yields a higher speed, and a repeated point halves the
        // last speed exactly.
        assertTrue(v[2].speed > v[1].speed)
        assertEquals(v[2].speed / 2, v[3].speed)
        m.resetSpeed()
        assertEquals(0f, m.getVectorOnPointChanged(p(2000, 0))!!.speed)

        val g = GestureTracker()
        val path = listOf(0 to 0, 0 to 1000, 0 to 2000, 0 to 2000, 0 to 1000, 0 to 1000, 0 to 0, 0 to 0, 1000 to 0, 1000 to 0, 0 to 0, 0 to 0, -1000 to 0)
        // A repeated point always reads null; from the origin a step of +1000 in y reads DOWN, of
        // +1000 in x LEFT and of -1000 in x RIGHT.
        assertEquals(listOf(null, DOWN, null, null, CENTER, null, UP, null, LEFT, null, CENTER, null, RIGHT),
            path.map { (x, y) -> g.onPointChange(p(x, y)); g.gestureDirection })

        val h = HitSpeedTracker()
        // A jump of 1000 reports a hit; the first point and a repeated one do not.
        assertEquals(listOf(false, true, false), listOf(0, 1000, 1000).map { h.getHitOnPoseChange(p(it, 0)) != null })
    }

    @Test
    fun bitmapTextAndFiles() {
        val src = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        val out = BitmapUtil.drawStringOnBitmap(src, "Hi", PointF(5f, 25f), 24f)
        val px = { b: Bitmap -> IntArray(1800).also { b.getPixels(it, 0, 60, 0, 0, 60, 30) } }
        assertTrue(px(out).any { it != Color.BLACK })
        // The text goes onto a copy: the result has non-black pixels while the source stays all
        // black.
        assertTrue(px(src).all { it == Color.BLACK })
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val png = File(dir, "a.png").also { BitmapUtil.copyBitmapToFile(out, it) }
        val jpg = File(dir, "a.jpg").also { BitmapUtil.copyBitmapToJpegFile(out, it) }
        // First bytes: 0x89 opens a PNG signature and 0xFF a JPEG start marker.
        assertEquals(listOf(0x89, 0xFF), listOf(png, jpg).map { it.readBytes()[0].toInt() and 255 })
        val back = listOf(png, jpg).map { f -> f.inputStream().use { BitmapFactory.decodeStream(it) } }
        assertEquals(listOf(60 to 30, 60 to 30), back.map { it.width to it.height })
        // Only the PNG round trip is pixel-exact; JPEG is lossy, so it is checked by size alone.
        assertTrue(back[0].sameAs(out))
    }

    @Test
    fun overlaySourceSwappedAtQuarterTurnsOnlyWhenFlagged() {
        val overlay = GraphicOverlay(RuntimeEnvironment.getApplication(), null).apply { layout(0, 0, 100, 200) }
        // The image is 1x1, so the identity mapping asserted below comes from the sizes given to
        // the wrapper.
        val image = InputImage.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0)
        val full = RectF(0f, 0f, 100f, 200f)
        fun update(rotation: Int, w: Int, h: Int, flip: Boolean?) =
            GraphicOverlayUtil.updateGraphicOverlayIfNeeded(ImageProxyWrapper(image, null, rotation, w, h), flip, overlay)
        for (rotation in listOf(0, 90, 180, 270)) {
            GraphicOverlayUtil.needUpdateGraphicOverlayImageSourceInfo = true
            // Quarter turns get the swapped 200 by 100 size and no flip flag; 0 and 180 get 100 by
            // 200, flipped only at 180. Each update clears the flag and maps the full overlay onto
            // itself.
            if (rotation % 180 == 0) update(rotation, 100, 200, rotation == 180) else update(rotation, 200, 100, null)
            assertFalse(GraphicOverlayUtil.needUpdateGraphicOverlayImageSourceInfo)
            assertEquals(full, overlay.translateToGraphic(full))
            assertEquals(rotation == 180, overlay.isImageFlipped)
        }
        // The flag is still clear, so this update with a new size and flip is ignored: mapping and
        // flip stay as before.
        update(0, 200, 100, true)
        assertEquals(full, overlay.translateToGraphic(full))
        assertFalse(overlay.isImageFlipped)
    }
}
