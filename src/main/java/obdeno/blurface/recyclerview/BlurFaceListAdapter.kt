/*
 * Feeds the face list to the grid, with one MediaViewHolder per item and the same listener for
 * every row.
 */
package obdeno.blurface.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BlurFaceListAdapter(
    private val faceItems: List<BlurFaceItem>,
    private val listener: OnBlurFaceItemClickListener
) : RecyclerView.Adapter<MediaViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        return MediaViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        // Each bind reads the item's current blurMode, so a change to an item shows once its row
        // is rebound.
        holder.bind(faceItems[position], listener)
    }

    override fun getItemCount() = faceItems.size
}
