/*
 * Keeps process-wide handles to a temp tree under the app cache (videos, images, audio) and to the
 * app files directory. Deleting and listing their contents is handed to CoroutineOperations.
 * initDirs must run before any other member, because every directory field is lateinit and reading
 * an unset one throws.
 */
package obdeno.commonvideoeditor.file

import android.content.Context
import java.io.File

class AppFileManager {
    companion object {
        lateinit var filesDir: File
        lateinit var tmpDir : File
        lateinit var tmpImagesDir : File
        lateinit var tmpVideosDir : File
        lateinit var tmpAudioDir : File
        var tempImageExtension = "jpeg"

        /**
         * tmp is created first because mkdir makes only one level, so the three subfolders need
         * their parent to exist already.
         */
        fun initDirs(context: Context){
            tmpDir = File(context.cacheDir, "/tmp")
            FileUtil.createDirIfNotExisting(tmpDir)

            tmpVideosDir = File(context.cacheDir, "/tmp/videos")
            FileUtil.createDirIfNotExisting(tmpVideosDir)

            tmpImagesDir = File(context.cacheDir, "/tmp/images")
            FileUtil.createDirIfNotExisting(tmpImagesDir)

            tmpAudioDir = File(context.cacheDir, "/tmp/audio")
            FileUtil.createDirIfNotExisting(tmpAudioDir)

            filesDir = context.filesDir
        }

        /**
         * With index "4" and no extension, the pattern is "4-tmp.jpeg", built from
         * tempImageExtension.
         */
        fun clearTempImages(index: String, extension: String? = null) {
            CoroutineOperations.deleteFilesAsync(tmpImagesDir, pattern = "$index-tmp.${extension ?: tempImageExtension}")
        }

        fun clearTempVideos() {
            CoroutineOperations.deleteFilesAsync(tmpVideosDir)
        }

        fun clearTempAudio() {
            CoroutineOperations.deleteFilesAsync(tmpAudioDir)
        }

        fun listTempImagesByIndex(index: String, extension: String): List<File> {
            return CoroutineOperations.listFiles(tmpImagesDir, nameSuffix = "$index-tmp.${extension}")
        }

        /**
         * Index 2 with "png" matches names that start with fileName and end in "-2.png".
         */
        fun listIntervalImagesByNameAndIndex(fileName: String, index: Int, extension: String): List<File> {
            return CoroutineOperations.listFiles(filesDir, namePrefix = fileName, nameSuffix = "-$index.$extension")
        }

        fun listGroupedImages(): Map<String, List<File>> {
            val imageFiles = listImageFiles()
            val groupedImages = HashMap<String, MutableList<File>>()
            imageFiles.forEach { file ->
                var groupKey = file.name.substringBeforeLast("_")
                // For "clip_3-2.png", the part after the last underscore splits into two pieces,
                // so the key becomes "clip(2).png"; "clip_3.png" gives "clip.png".
                val split = file.nameWithoutExtension.substringAfterLast("_").split("-")
                if(split.size == 2) groupKey += "(" + split[1] + ")"
                groupKey += ".${file.extension}"

                // Each group is created together with its first file, so the first() call in the
                // sort never sees an empty list.
                if(!groupedImages.containsKey(groupKey)) groupedImages[groupKey] = mutableListOf()
                groupedImages[groupKey]?.add(file)
            }
            //sort groups by the modification time of their first file, newest first
            return groupedImages.entries.sortedByDescending { it.value.first().lastModified() }.associate { it.key to it.value }
        }

        fun listImageFiles(): List<File> =
            CoroutineOperations.listAllByExtensions(filesDir, listOf("png", "bmp", "jpeg", "webp", "jpg"))
    }
}
