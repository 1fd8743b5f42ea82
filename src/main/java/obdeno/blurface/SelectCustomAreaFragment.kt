/*
 * Lets the user drag a rectangle over BlurFaceFragment.originalBitmap and returns it through the
 * static BlurFaceFragment.customRectSelected before popping the back stack. After the root is laid
 * out, setZoomableImageView fits the bitmap to the container width. If the result is too tall, it
 * switches the layout to fit by height and waits for another layout pass. Only after the image is
 * set does initDrawView seed the selection overlay. On confirm, the selection is scaled from
 * displayed-image pixels up to the "viewRect" argument's size. Analytics events record opening,
 * cancelling and confirming.
 */
package obdeno.blurface

import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.firebase.analytics.FirebaseAnalytics

import obdeno.ads.AdFactoryBanner
import obdeno.blurface.databinding.FragmentSelectCustomAreaBinding
import obdeno.commonvideoeditor.image.RectangleUtil

class SelectCustomAreaFragment : Fragment(R.layout.fragment_select_custom_area) {

    /**
     * Non-null only between onViewCreated and onDestroyView; every use goes through safe calls, so
     * posted runnables that run after the view is destroyed do nothing.
     */
    private var binding: FragmentSelectCustomAreaBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSelectCustomAreaBinding.bind(view)
        // Read once and captured by the confirm listener below, which uses only its height.
        val viewRect = arguments?.get("viewRect") as Rect
        // Posted so the root has been measured; before layout its width and height are 0.
        binding?.root?.post {
            setZoomableImageView()
        }

        binding?.cancelCustomArea?.setOnClickListener {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("custom_area_cancelled", Bundle())
            findNavController().popBackStack()
        }
        binding?.customAreaSelected?.setOnClickListener {
            // With no selection yet, the click does nothing and the screen stays open.
            binding?.drawView?.selectedRect?.let {
                // Scale the selection from the displayed image size back to the original view size
                val rateToOriginal = viewRect.height().toFloat() / (binding?.zoomableImageView?.height ?: 1)
                // One factor scales both axes: viewRect height 1920 over image view height 960
                // gives 2, so a left edge of 100 becomes 200.
                BlurFaceFragment.customRectSelected = RectF(
                    rateToOriginal * it.left,
                    rateToOriginal * it.top,
                    rateToOriginal * it.right,
                    rateToOriginal * it.bottom,
                )
                FirebaseAnalytics.getInstance(requireContext()).logEvent("custom_area_selected", Bundle())
                findNavController().popBackStack()
            }
        }

        FirebaseAnalytics.getInstance(requireContext()).logEvent("selecting_custom_area", Bundle())

        // The banner is built only while a context is attached; otherwise nothing is added to the
        // container.
        if (context != null) {
            AdFactoryBanner.createFragmentBanner(requireActivity())
        } else {
            null
        }?.let {
            binding?.selectAreaAdViewContainer?.addView(it)
        }
    }

    /**
     * Example: a 2000x4000 bitmap in a 1000x1500 root gives rate 2 and displayed height 2000,
     * which exceeds 1500, so the long-image path is taken.
     */
    private fun setZoomableImageView() {
        val containerWidth = binding?.root?.width?.toFloat() ?: 0f
        val rate = BlurFaceFragment.originalBitmap.width / containerWidth
        val displayedHeight = BlurFaceFragment.originalBitmap.height / rate

        if (displayedHeight > (binding?.root?.height ?: 0)) {
            changeLayoutToLongImageSupport()
            // Posted so the changed layout params have taken effect; if the view then measures
            // 1500 high, newRate is 4000/1500 ≈ 2.67 and the width is 750.
            binding?.zoomableImageView?.post {
                val newImageViewHeight = (binding?.zoomableImageView?.height ?: 0).toFloat()
                val newRate = BlurFaceFragment.originalBitmap.height / newImageViewHeight
                val imageViewWidth = BlurFaceFragment.originalBitmap.width / newRate
                binding?.zoomableImageView?.setImageBitmap(
                    BlurFaceFragment.originalBitmap,
                    imageViewWidth,
                    newImageViewHeight,
                )
                initDrawView()
            }

        } else {
            binding?.zoomableImageView?.setImageBitmap(
                BlurFaceFragment.originalBitmap,
                containerWidth,
                displayedHeight,
            )
            initDrawView()
        }
    }

    /**
     * Posted so the pivot point reflects the bitmap just set. The view and its pivot, shifted by
     * one on x, go to RectangleUtil.viewToRect. The result seeds drawView, which is then marked
     * movable and shown.
     */
    private fun initDrawView() {
        binding?.zoomableImageView?.post {
            val zoomableImageView = binding?.zoomableImageView ?: return@post
            val rectOnScreen = RectangleUtil.viewToRect(
                zoomableImageView,
                zoomableImageView.pivotPointX.toInt() - 1,
                zoomableImageView.pivotPointY.toInt(),
            )
            binding?.drawView?.let {
                it.initPoints(
                    rectOnScreen
                )
            }
            binding?.drawView?.isSelectedToMove = true
            binding?.drawView?.visibility = View.VISIBLE
        }
    }

    /**
     * Sets width to WRAP_CONTENT and height to 0 on both the container and the image view.
     * Reassigning layoutParams requests a new layout, which the posted block in
     * setZoomableImageView waits for.
     */
    private fun changeLayoutToLongImageSupport() {
        val selectedImageContainerLayoutParams = binding?.selectedImageContainer?.layoutParams
        selectedImageContainerLayoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        selectedImageContainerLayoutParams?.height = 0
        binding?.selectedImageContainer?.layoutParams = selectedImageContainerLayoutParams

        val imageViewLayoutParams = binding?.zoomableImageView?.layoutParams
        imageViewLayoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        imageViewLayoutParams?.height = 0
        binding?.zoomableImageView?.layoutParams = imageViewLayoutParams
    }

    /**
     * Cleared before super so callbacks still queued on the views find no binding.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
