package obdeno.commonvideoeditor.file

import androidx.activity.result.contract.ActivityResultContracts

/**
 * Picks content of the given mime type (an image type, for example) and returns its Uri, or null
 * when nothing was picked.
 */
class GetContentActivity : ActivityResultContracts.GetContent()
