/*
 * Receives a tapped face together with its adapter position.
 */
package obdeno.blurface.recyclerview

interface OnBlurFaceItemClickListener {
    fun onItemClick(item: BlurFaceItem, position: Int)
}
