/*
 * Robolectric tests run FaceImageProcessor over photos from the test resources and a hand-built
 * camera frame, comparing face counts, contours, drawing on a GraphicOverlay and FaceCropper
 * output. The detect helper applies one init variant, analyses a bitmap, idles the main looper so
 * the result callback runs, and returns the faces it saw.
 */
package obdeno.baseface

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.Image
import android.os.Looper
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import java.nio.ByteBuffer
import obdeno.basemlkit.mlkit.bmp.ImageProxyUtil
import obdeno.basemlkit.mlkit.graphic.GraphicOverlay
import obdeno.basesettings.AppSharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceProcessorTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val idle = { shadowOf(Looper.getMainLooper()).idle() }
    private fun photo(name: String) = BitmapFactory.decodeStream(javaClass.getResourceAsStream("/$name"))!!
    /**
     * Photos with two faces, one face and none, in that order; the expected counts below follow
     * this order.
     */
    private val photos = listOf("faces2_256x128.jpg", "face1_128.jpg", "noface_coffee.jpg").map(::photo)

    private fun detect(init: FaceImageProcessor.((List<Face>, Bitmap?) -> Unit) -> Unit, bmp: Bitmap, overlay: GraphicOverlay? = null): List<Face> {
        var found: List<Face>? = null
        // The callback also checks that the image handed back is the very bitmap analysed.
        FaceImageProcessor().apply { init { f, img -> assertSame(bmp, img); found = f } }.analyzeBitmap(bmp, overlay)
        idle()
        // Fails here if the callback never ran before the looper went idle.
        return found!!
    }

    @Test
    fun contourSimpleAndAccurateProcessorsCountFaces() {
        val inits = listOf<FaceImageProcessor.((List<Face>, Bitmap?) -> Unit) -> Unit>(
            { initContourProcessor(it) }, { initSimpleDetectProcessor(it) }, { initSimpleAccurateProcessor(it) })
        for ((i, init) in inits.withIndex()) {
            val faces = photos.map { detect(init, it) }
            // Every variant counts 2, 1 and 0; only the contour variant, the first, returns a
            // left-eye contour.
            assertEquals(listOf(2, 1, 0), faces.map { it.size })
            val eye = faces[1][0].getContour(FaceContour.LEFT_EYE)
            if (i == 0) assertNotNull(eye) else assertNull(eye)
        }
    }

    @Test
    fun cameraFrameCompletesUntilDestroyed() {
        val bmp = photos[1]
        val w = bmp.width
        val px = IntArray(w * bmp.height).also { bmp.getPixels(it, 0, w, 0, 0, w, bmp.height) }
        // Grey luma per pixel with the weights 0.299, 0.587 and 0.114, one byte each; the frame
        // below carries only this plane, with row stride equal to width and pixel stride 1.
        val y = ByteArray(px.size) { (0.299 * (px[it] shr 16 and 255) + 0.587 * (px[it] shr 8 and 255) + 0.114 * (px[it] and 255)).toInt().toByte() }
        val frame = object : Image() {
            override fun getFormat() = 35
            override fun getWidth() = w
            override fun getHeight() = bmp.height
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun close() {}
            override fun getPlanes() = arrayOf<Plane>(object : Plane() {
                override fun getRowStride() = w
                override fun getPixelStride() = 1
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(y)
            })
        }
        val wrapper = ImageProxyUtil.imageProxyToWrapper(frame, w, bmp.height, 0)
        var faces = -1
        var completed = 0
        val p = FaceImageProcessor().apply { initSimpleDetectProcessor { f, _ -> faces = f.size } }
        p.analyzeImageProxy(wrapper, null) { completed++ }
        idle()
        assertEquals(1, faces)
        assertEquals(1, completed)
        // After destroyProcessor the same frame never reaches the completion callback, so
        // completed stays 1.
        p.destroyProcessor()
        p.analyzeImageProxy(wrapper, null) { completed++ }
        idle()
        assertEquals(1, completed)
    }

    @Test
    fun graphicPreviewSettingAddsCameraImage() {
        for (preview in listOf(true, false)) {
            // commit writes the preference before detection starts, so this pass reads the value
            // just set.
            ctx.getSharedPreferences(AppSharedPref.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(AppSharedPref.KEY_GRAPHIC_PREVIEW, preview).commit()
            // Overlay and source are both 128 by 128 and unflipped, so photo pixels map one to one
            // onto the overlay.
            val overlay = GraphicOverlay(ctx, null).apply { layout(0, 0, 128, 128); setImageSourceInfo(128, 128, false) }
            detect({ initSimpleDetectProcessor(it) }, photos[1], overlay)
            val out = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)
            overlay.draw(Canvas(out))
            // The centre pixel is drawn only when the preview setting is on.
            assertEquals(preview, out.getPixel(64, 64) != Color.TRANSPARENT)
        }
    }

    @Test
    fun cropperCutsLipsAndEyesIntoOutputSize() {
        val face = detect({ initContourProcessor(it) }, photos[1]).single()
        // The crop is drawn into a 90 by 60 output, matching the rect's size, and must hold at
        // least one visible pixel.
        val out = FaceCropper.getCroppedBitmap(photos[1], face, Rect(0, 0, 90, 60))
        assertEquals(90 to 60, out.width to out.height)
        val px = IntArray(90 * 60).also { out.getPixels(it, 0, 90, 0, 0, 90, 60) }
        assertTrue(px.any { Color.alpha(it) > 0 })
    }
}
