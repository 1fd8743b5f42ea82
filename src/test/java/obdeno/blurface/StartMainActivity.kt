/*
 * A JUnit test that also serves as a program: main runs it through JUnitCore, prints any failure
 * traces and exits with 0 only on success.
 */
package obdeno.blurface

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.drawToBitmap
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start: runs MainActivity under Robolectric as the host, lets it settle, writes the window to
 * target/screen.png and prints the texts on screen. It sets no installer, purchase or consent.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartMainActivity {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances the paused main looper by two seconds, so delayed posts run before the
        // screenshot is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val window = activity.window.decorView
        // The target folder must already exist, or opening the stream throws.
        val file = File("target/screen.png")
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { window.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
        visibleTexts(window).forEach { println("text: $it") }
    }

    /**
     * Depth first in child order. A view not shown, whether hidden itself or through an ancestor,
     * drops its whole subtree, and a TextView, buttons included, is listed but not searched
     * further.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(StartMainActivity::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
