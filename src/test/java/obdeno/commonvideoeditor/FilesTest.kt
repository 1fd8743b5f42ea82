/*
 * Tests the file helpers: temp folder listing and clearing, grouping of saved images, stream, uri
 * and resource copies, and media metadata, size and date formatting. offMain runs a suspend block
 * on a slowed background thread while the test thread keeps pumping the main looper, so callbacks
 * the code sends back to the main thread can run and the block can finish.
 */
package obdeno.commonvideoeditor

import android.content.Context
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import obdeno.commonvideoeditor.file.AppFileManager
import obdeno.commonvideoeditor.file.FileUtil
import obdeno.commonvideoeditor.file.VideoMetaUtil
import obdeno.commonvideoeditor.file.copyInputStreamDeferred
import obdeno.commonvideoeditor.file.copyResToFile
import obdeno.commonvideoeditor.file.copyUriToFile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addException
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.util.DataSource.toDataSource

@RunWith(RobolectricTestRunner::class)
class FilesTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val main = Looper.getMainLooper()
    /**
     * Each file holds its own name as text; the files come back in argument order.
     */
    private fun make(dir: File, vararg names: String) = names.map { File(dir, it).apply { writeText(it) } }
    private fun names(dir: File) = dir.list()!!.sorted()

    /** Runs block on a thread whose every dispatch takes 2 ms, idling the main looper meanwhile. */
    private fun <T> offMain(block: suspend () -> T): T {
        val ex = Executors.newSingleThreadExecutor()
        val slow = Executor { r -> ex.execute { Thread.sleep(2); r.run() } }.asCoroutineDispatcher()
        val result = CoroutineScope(slow).async { block() }
        // The test thread is the main looper's thread, so without idling here any post back to
        // main would never run and the block would never complete.
        while (!result.isCompleted) { shadowOf(main).idle(); Thread.sleep(5) }
        ex.shutdown()
        return runBlocking { result.await() }
    }

    @Test
    fun tempFoldersAreMadeClearedAndListed() {
        AppFileManager.initDirs(ctx)
        AppFileManager.run {
            listOf(tmpDir, tmpImagesDir, tmpVideosDir, tmpAudioDir).forEach { assertTrue(it.isDirectory) }
            make(tmpImagesDir, "3-tmp.jpeg", "3-tmp.png", "4-tmp.jpeg", "a-3-tmp.jpeg")
            make(tmpVideosDir, "v.mp4")
            make(tmpAudioDir, "a.aac")
            // Index 3 with jpeg lists 3-tmp.jpeg and a-3-tmp.jpeg but not 3-tmp.png or 4-tmp.jpeg.
            assertEquals(listOf("3-tmp.jpeg", "a-3-tmp.jpeg"), listTempImagesByIndex("3", "jpeg").map { it.name })
            clearTempImages("3")
            clearTempImages("4", "png")
            // Clearing index 3 removed only 3-tmp.jpeg, sparing the png and the a- prefixed file;
            // clearing 4 as png removed nothing, since only 4-tmp.jpeg exists.
            assertEquals(listOf("3-tmp.png", "4-tmp.jpeg", "a-3-tmp.jpeg"), names(tmpImagesDir))
            clearTempVideos()
            assertEquals(listOf(listOf(), listOf("a.aac")), listOf(names(tmpVideosDir), names(tmpAudioDir)))
            clearTempAudio()
            assertEquals(listOf<String>(), names(tmpAudioDir))
            assertEquals(3, names(tmpImagesDir).size)

            val files = make(filesDir, "clip_1-2.png", "clip_2-2.png", "clip_1-3.png", "other_1-2.png", "shot_5.jpg", "clip_1-2.txt")
            // Times are the base plus 5, 1, 3, 4, 2 and 9 minutes, one per file in order.
            files.forEachIndexed { i, f -> f.setLastModified(1_600_000_000_000L + listOf(5, 1, 3, 4, 2, 9)[i] * 60_000L) }
            assertEquals(listOf("clip_1-2.png", "clip_2-2.png"), listIntervalImagesByNameAndIndex("clip", 2, "png").map { it.name })
            val groups = listGroupedImages()
            // clip_1-2.txt forms no group. Key order follows each group's newest file, at 5, 4, 3
            // and then 2 minutes, not the order the files were made, which would put clip(3)
            // before other(2).
            assertEquals(listOf("clip(2).png", "other(2).png", "clip(3).png", "shot.jpg"), groups.keys.toList())
            assertEquals(files.take(2), groups["clip(2).png"])
        }
    }

    @Test
    fun copiesMatchSourceReportProgressAndFailCleanly() {
        val data = ByteArray(200 * 1024) { (it * 7).toByte() }
        val src = File(ctx.cacheDir, "src.bin").apply { writeBytes(data) }
        val progress = mutableListOf<Int>()
        val onUpdate: suspend (Int) -> Unit = { assertTrue(Looper.myLooper() == main); progress += it }
        val out = File(ctx.cacheDir, "out1")
        assertTrue(offMain { copyInputStreamDeferred(out, ByteArrayInputStream(data), onUpdate) })
        assertArrayEquals(data, out.readBytes())
        // Progress must rise strictly and end at no more than 200.
        assertTrue(progress.isNotEmpty() && progress.zipWithNext().all { (a, b) -> a < b } && progress.last() <= 200)

        progress.clear()
        assertTrue(offMain { copyUriToFile(ctx, Uri.fromFile(src), out, onUpdate) })
        assertArrayEquals(data, out.readBytes())
        assertTrue(progress.isNotEmpty())
        val missing = File(ctx.cacheDir, "missing")
        // A missing source gives false and creates no target file.
        assertFalse(offMain { copyUriToFile(ctx, Uri.fromFile(File(ctx.cacheDir, "none")), missing, onUpdate) })
        assertFalse(missing.exists())

        var closed = false
        val failing = object : ByteArrayInputStream(data) {
            // Reads succeed until more than 4096 bytes are taken, then throw; close records that
            // the copy closed the stream.
            override fun read(b: ByteArray) = if (pos > 4096) throw IOException("broken") else super.read(b)
            override fun close() { closed = true }
        }
        assertFalse(offMain { copyInputStreamDeferred(out, failing, null) })
        // out still held the earlier full copy, so the failed copy must remove the file, not leave
        // an old or partial one, and must close its input.
        assertTrue(closed && !out.exists())

        var done = false
        offMain { copyResToFile(ctx, R.drawable.circle_blue, out) { done = Looper.myLooper() == main } }
        assertArrayEquals(ctx.resources.openRawResource(R.drawable.circle_blue).readBytes(), out.readBytes())
        assertTrue(done)
        done = false
        val noFolder = File(ctx.cacheDir, "none/out")
        offMain { copyResToFile(ctx, R.drawable.circle_blue, noFolder) { done = true } }
        // With the parent folder missing, the callback never runs and no file appears.
        assertFalse(done || noFolder.exists())
    }

    @Test
    fun mediaMetadataSizesAndNames() {
        // 3725 s is 62 min 5 s, so minutes are not carried into hours; 59 s pads to 00:59.
        assertEquals(listOf("62:05", "00:59"), listOf(3725, 59).map { VideoMetaUtil.getFormattedDuration(it) })
        val file = File(ctx.cacheDir, "a.b.mp4").apply { writeBytes(ByteArray(2000)) }
        // 2000 bytes show as 2.0 kB, a division by 1000; dividing by 1024 would give about 1.95.
        assertEquals("2.0 kB", VideoMetaUtil.getFormattedFileSize(ctx, file))
        val uri = Uri.fromFile(file)
        // The shadow answers only for a data source registered here from the same context and uri;
        // the file and uri lookups both reach it.
        addMetadata(toDataSource(ctx, uri), METADATA_KEY_DURATION, "12345")
        addMetadata(toDataSource(ctx, uri), METADATA_KEY_VIDEO_WIDTH, "640")
        addMetadata(toDataSource(ctx, uri), METADATA_KEY_VIDEO_HEIGHT, "480")
        assertEquals(12345, VideoMetaUtil.getMediaFileDurationMs(ctx, file))
        assertEquals(12345, VideoMetaUtil.getMediaUriDurationMs(ctx, uri))
        assertEquals("640x480", VideoMetaUtil.getMediaUriResolutionString(ctx, uri))
        val bad = Uri.parse("content://none/x")
        // An unregistered uri gives null rather than throwing, and a registered exception also
        // ends as null.
        assertNull(VideoMetaUtil.getMediaUriDurationMs(ctx, bad))
        addException(toDataSource(ctx, bad), IllegalArgumentException())
        assertNull(VideoMetaUtil.getMediaUriResolutionString(ctx, bad))

        // Calendar months start at 0, so 0 is January; both sides use the default time zone.
        val time = GregorianCalendar(2024, 0, 31, 13, 5, 9).timeInMillis
        assertEquals(listOf("2024-01-31 13:05:09", "2024-01-31"), listOf(false, true).map { FileUtil.getDateString(time, it) })
        val second = { SimpleDateFormat("yyyyMMdd-HHmmss").format(Date()) + ".mp4" }
        val before = second()
        val name = FileUtil.getDateTimeFileName(".mp4")
        assertTrue(name, name == before || name == second())
        // Only the last extension goes, and a name with no dot comes back unchanged.
        assertEquals(listOf("a.b", "noext"), listOf("a.b.mp4", "noext").map { FileUtil.getNameWithoutExtension(it) })
        assertEquals(file.absolutePath, FileUtil.fileToUri(file).path)
    }
}
