/*
 * Shows one face thumbnail in a card whose activated or selected state follows the item's blur
 * mode, and forwards taps to the listener.
 */
package obdeno.blurface.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import obdeno.blurface.R
import obdeno.blurface.databinding.BlurFaceItemViewBinding
import obdeno.commonvideoeditor.layout.AnimationOnClickListener

class MediaViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.blur_face_item_view,
        parent,
        false
    )
) {
    /**
     * Binds to the blurFaceContainer view found inside the inflated item layout.
     */
    private val binding = BlurFaceItemViewBinding.bind(itemView.findViewById(R.id.blurFaceContainer))
    fun bind(item: BlurFaceItem, listener: OnBlurFaceItemClickListener) {
        binding.faceItemThumbnail.setImageBitmap(item.faceBitmap)
        // Light modes mark the card as activated, hard modes as selected
        binding.faceCardViewContainer.isActivated = listOf(BlurMode.BLUR_LIGHT, BlurMode.PIXELATE_LIGHT).contains(item.blurMode)
        // NONE sets neither flag, and the two mode lists don't overlap, so at most one flag is
        // set.
        binding.faceCardViewContainer.isSelected = listOf(BlurMode.BLUR_HARD, BlurMode.PIXELATE_HARD, BlurMode.BLACK).contains(item.blurMode)
        binding.blurFaceContainer.setOnClickListener(
            AnimationOnClickListener{
                // The position is read at tap time rather than bind time, so it follows moves; it
                // is NO_POSITION if the row was removed.
                listener.onItemClick(item, bindingAdapterPosition)
            }
        )
    }
}
