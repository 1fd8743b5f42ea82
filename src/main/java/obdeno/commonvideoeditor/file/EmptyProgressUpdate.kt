/*
 * A no-op progress callback that discards the number it receives.
 */
package obdeno.commonvideoeditor.file

val emptyProgressUpdate: suspend (Int) -> Unit = {}
