/*
 * Robolectric tests go from photo pick to saved image and check the drawing rules beneath.
 * openPhoto resets static caches, marks the app as installed from the Play Store, writes the photo
 * to the cache and answers the picker with its Uri; the tests then tap face items through cycle,
 * which checks each card state and the overlay pixel at the face centre, then save and navigate
 * back.
 */
package obdeno.blurface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.applyCanvas
import androidx.core.view.drawToBitmap
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import obdeno.ads.purchase.InAppPurchaseUtil
import obdeno.baseface.CustomFaceDetectorOptions
import obdeno.basemlkit.mlkit.graphic.GraphicOverlay
import obdeno.basesettings.AppSharedPref
import obdeno.blurface.graphic.BlurFaceGraphic
import obdeno.blurface.recyclerview.BlurFaceItem
import obdeno.blurface.recyclerview.BlurFaceItemFragment
import obdeno.blurface.recyclerview.BlurMode
import obdeno.commonvideoeditor.image.BitmapUtil.Companion.cropBitmap
import obdeno.commonvideoeditor.image.RectangleUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.locks.LockSupport

/** The blur screen opened from MainActivity (jobs 7, 8, 10, 11, 12) and the drawing rules it rests on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BlurScreenTest {

    @Test
    fun twoFacesBlurSaveAndBack() {
        val photo = twoFaces()
        // The expected boxes come from running the same detector options straight on the photo.
        val faces = FaceDetection.getClient(CustomFaceDetectorOptions.simpleSmallAndAccurateOptions)
            .process(InputImage.fromBitmap(photo, 0)).result.map { it.boundingBox }
        val a = openPhoto(photo)
        assertEquals(2, BlurFaceItemFragment.activeAdapter!!.itemCount)
        val (up, down) = faces.sortedBy { it.top }
        // Thumbnails follow face order from top to bottom and equal exact crops of the photo at
        // the boxes.
        listOf(up, down).forEachIndexed { i, box -> assertTrue(thumb(a, i).sameAs(cropBitmap(photo, box))) }
        assertEquals(a.getString(R.string.click_to_blur), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.findViewById<View>(R.id.facesNotFoundContainer).visibility)
        assertEquals(1, a.findViewById<ViewGroup>(R.id.blurFaceAdViewContainer).childCount)

        val ov = a.findViewById<GraphicOverlay>(R.id.graphicOverlay)
        val top = ov.translateToGraphic(RectF(up))
        val low = ov.translateToGraphic(RectF(down))
        cycle(a, 0, top, 0..0)
        // After one tap only the upper face is drawn; the lower face's centre stays transparent.
        assertEquals(0, ov.drawToBitmap().getPixel(low.centerX().toInt(), low.centerY().toInt()))

        val out = ByteArrayOutputStream()
        // Writes to MediaStore row 1 land in out, so the saved bytes can be read back.
        shadowOf(a.contentResolver).registerOutputStream(Uri.parse("${EXTERNAL_CONTENT_URI}/1"), out)
        a.findViewById<View>(R.id.saveImageButton).performClick()
        val main = shadowOf(Looper.getMainLooper())
        // Saving completes asynchronously: this polls up to 1000 times, about 9 ms apart, running
        // one main-thread task each round until the success count turns 1.
        for (n in 0..999) if (AppSharedPref.getSuccessCount(a) == 0) {
            LockSupport.parkNanos(9_000_000)
            if (!main.isIdle) main.runOneTask()
        }
        assertEquals(1, AppSharedPref.getSuccessCount(a))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.checkmarkImage).visibility)
        // The saved name is the picked file's name with a png extension; bytes 1 to 3 of a PNG
        // signature spell PNG.
        assertEquals("family.png", shadowOf(a.contentResolver).insertStatements.single().contentValues.getAsString(DISPLAY_NAME))
        assertEquals("PNG", String(out.toByteArray(), 1, 3))
        val saved = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())
        // The saved image keeps photo resolution: only the blurred upper face differs from the
        // photo at the same box.
        assertFalse(cropBitmap(saved, up)!!.sameAs(cropBitmap(photo, up)))
        assertTrue(cropBitmap(saved, down)!!.sameAs(cropBitmap(photo, down)))
        idle(1)
        // A second after saving, one interstitial has been counted.
        assertEquals(1, AppSharedPref.getInterstitialCount(a))

        cycle(a, 0, top, 1..5)
        a.findViewById<View>(R.id.backButton).performClick(); idle()
        assertEquals(R.id.EntryFragment, a.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun noFaceAndUnreadablePhoto() {
        var a = openPhoto(res("noface_coffee.jpg"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.facesNotFoundContainer).visibility)
        // With no face found the save button stays hidden and no click-to-blur toast appears.
        assertEquals(View.GONE, a.findViewById<View>(R.id.saveImageButton).visibility)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        // With null the file stays deleted, so opening its Uri fails, an error toast shows and
        // navigation returns to EntryFragment.
        a = openPhoto(null)
        assertEquals("Error while opening photo", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.EntryFragment, a.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun blurModesOverlayMappingAndRects() {
        val ov = GraphicOverlay(RuntimeEnvironment.getApplication(), null).apply { layout(0, 0, 300, 100) }
        val face = cropBitmap(res("face1_128.jpg"), Rect(32, 32, 96, 96))!!
        val draws = BlurMode.values().map { m ->
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).applyCanvas { BlurFaceGraphic(ov, BlurFaceItem(face, RectF(0f, 0f, 64f, 64f), blurMode = m)).draw(this) }
        }
        // Six distinct pixel lists, so no two modes draw alike.
        assertEquals(6, draws.map(::px).toSet().size)
        val colours = { b: Bitmap -> IntArray(64 * 64).also { b.getPixels(it, 0, 64, 0, 0, 64, 64) }.toSet().size }
        assertTrue(colours(draws[2]) < colours(draws[1])) // hard pixelation: fewer, coarser blocks
        assertTrue(draws[5].sameAs(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }))

        for (flip in listOf(false, true)) {
            // View 300 by 100, source 200 by 100: scaled by 1.5 to fill the width, the 150 px high
            // image shifts up 25, so (20,10,60,50) becomes (30,-10,90,50); flipping mirrors x as
            // 300 - x, giving 210 to 270, and rTranslateToBitmap undoes either.
            ov.setImageSourceInfo(200, 100, flip)
            val g = ov.translateToGraphic(RectF(20f, 10f, 60f, 50f))
            assertEquals(if (flip) RectF(210f, -10f, 270f, 50f) else RectF(30f, -10f, 90f, 50f), g)
            assertEquals(RectF(20f, 10f, 60f, 50f), ov.rTranslateToBitmap(g))
        }
        // Scale 0.5 on a 40 by 20 rect pulls the sides in by 10 and 5; the default 1.5 pushes them
        // out by 10 and 5; scale 0 collapses to an empty point, giving null.
        assertEquals(Rect(20, 25, 40, 35), RectangleUtil.scaleRectCentered(Rect(10, 20, 50, 40), 0.5f))
        assertEquals(Rect(-10, -5, 50, 25), RectangleUtil.scaleRectCentered(Rect(0, 0, 40, 20)))
        assertEquals(null, RectangleUtil.scaleRectCentered(Rect(0, 0, 40, 20), 0f))
        assertEquals(listOf(Point(1, 2), Point(3, 2), Point(3, 4), Point(1, 4)), RectangleUtil.getCornerPointsFromRect(Rect(1, 2, 3, 4)))
    }

    companion object {
        /**
         * Advances the main looper's clock by s seconds, running every task due by then.
         */
        fun idle(s: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

        fun res(name: String): Bitmap = BitmapFactory.decodeStream(BlurScreenTest::class.java.getResourceAsStream("/$name"))

        private fun reset(c: Class<*>, field: String, value: Any?) = c.getDeclaredField(field).apply { isAccessible = true }.set(null, value)

        fun openPhoto(photo: Bitmap?): Activity {
            // Static state survives between activities, so each open starts with no click toast
            // shown, no cached purchase, no custom rect and no adapter.
            reset(BlurFaceFragment::class.java, "clickMessageShown", false)
            reset(InAppPurchaseUtil::class.java, "isPurchased", null)
            reset(InAppPurchaseUtil::class.java, "billingClientManager", null)
            BlurFaceFragment.customRectSelected = null
            BlurFaceItemFragment.activeAdapter = null
            BillingClient.clearOwnedForTest()
            val ctl = Robolectric.buildActivity(MainActivity::class.java)
            val a = ctl.get()
            // Set before setup, so an installer check reads the Play Store.
            shadowOf(a.packageManager).setInstallSourceInfo(a.packageName, "com.android.vending", "com.android.vending")
            ctl.setup(); idle()
            val file = File(a.cacheDir, "family.jpg")
            file.delete()
            // The photo is stored as lossless PNG even under the .jpg name, so thumbnails and
            // saved crops can be compared exactly.
            if (photo != null) file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
            a.findViewById<View>(R.id.selectVideoButton).performClick()
            // Answers the picker launched by the button with RESULT_OK and the cached file's Uri.
            shadowOf(a).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
            idle()
            return a
        }

        /**
         * Builds a 256 by 192 photo with the faces at different heights: the left face in the
         * lower left, the right face mirrored about x = 192 into the upper right.
         */
        fun twoFaces(): Bitmap = res("faces2_256x128.jpg").let { two ->
            Bitmap.createBitmap(256, 192, Bitmap.Config.ARGB_8888).applyCanvas {
                drawColor(Color.WHITE)
                drawBitmap(two, Rect(0, 0, 128, 128), Rect(0, 64, 128, 192), null)
                scale(-1f, 1f, 192f, 0f)
                drawBitmap(two, Rect(128, 0, 256, 128), Rect(128, 0, 256, 128), null)
            }
        }

        fun px(b: Bitmap) = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.toList()

        fun item(a: Activity, pos: Int) = a.findViewById<RecyclerView>(R.id.mediaContainer).findViewHolderForAdapterPosition(pos)!!.itemView

        fun thumb(a: Activity, pos: Int) = (item(a, pos).findViewById<ImageView>(R.id.faceItemThumbnail).drawable as BitmapDrawable).bitmap

        fun cycle(a: Activity, pos: Int, rect: RectF, taps: IntRange = 0..5) {
            for (i in taps) {
                item(a, pos).performClick(); idle(1)
                val card = item(a, pos).findViewById<View>(R.id.faceCardViewContainer)
                // Per tap i, "ASASSN"[i] gives the expected card state: A activated, S selected, N
                // neither.
                assertEquals("ASASSN"[i] == 'A', card.isActivated)
                assertEquals("ASASSN"[i] == 'S', card.isSelected)
                val p = a.findViewById<View>(R.id.graphicOverlay).drawToBitmap().getPixel(rect.centerX().toInt(), rect.centerY().toInt())
                // Taps 0 to 3 leave a non-transparent pixel at the face centre, tap 4 solid black
                // and tap 5 nothing.
                assertTrue(if (i == 4) p == Color.BLACK else (p == 0) == (i == 5))
            }
        }
    }
}
