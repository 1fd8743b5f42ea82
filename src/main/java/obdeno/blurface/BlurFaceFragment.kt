/*
 * Loads a photo from the "imageUri" argument, scales its preview to fit the screen, and finds
 * faces in it once. The faces, plus any areas the user selects by hand, are listed in a child list
 * fragment, where each tap changes how that item is blurred. The blur graphics are drawn on an
 * overlay, and saving lays that overlay over the full-size original and writes it as a PNG. The
 * order matters: onViewCreated waits for the child list and for the layout to be drawn before
 * loading, and the image size must be set before analysis runs in a post to the overlay. The
 * companion fields keep the bitmap, the first-run flag and a hand-picked area across the trip to
 * SelectCustomAreaFragment and back.
 */
package obdeno.blurface

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import obdeno.ads.AdFactoryBanner
import obdeno.ads.AdFactoryInterstitial
import obdeno.baseface.FaceImageProcessor
import obdeno.basesettings.AppSharedPref
import obdeno.basesettings.RateUtil
import obdeno.blurface.databinding.FragmentBlurFaceBinding
import obdeno.blurface.graphic.BlurFaceGraphic
import obdeno.blurface.graphic.FaceRectGraphic
import obdeno.blurface.recyclerview.BlurFaceItem
import obdeno.blurface.recyclerview.BlurFaceItemFragment
import obdeno.blurface.recyclerview.BlurMode
import obdeno.blurface.recyclerview.OnBlurFaceItemClickListener
import obdeno.commonvideoeditor.file.FileUtil
import obdeno.commonvideoeditor.file.ResourceUtil
import obdeno.commonvideoeditor.image.BitmapUtil
import obdeno.commonvideoeditor.image.RectangleUtil
import obdeno.commonvideoeditor.layout.AnimationHelper
import obdeno.commonvideoeditor.layout.LifecycleUtil
import obdeno.commonvideoeditor.meta.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlurFaceFragment : Fragment(R.layout.fragment_blur_face) {

    /**
     * Set in onViewCreated and cleared in onDestroyView; accesses use safe calls, so delayed
     * callbacks that run after the view is gone skip their view work.
     */
    private var binding: FragmentBlurFaceBinding? = null
    /**
     * Used as the base name when saving; saveImage passes "png" as the extension separately.
     */
    private lateinit var originalFilename: String // not including extension
    /**
     * Detected faces in top-to-bottom order, followed by hand-picked areas in the order added;
     * this code appends and never removes, and the child list shows this same list.
     */
    private val faceList: ArrayList<BlurFaceItem> = arrayListOf()
    /**
     * Overlay-space rectangles rounded outward, one added with each faceList entry, used only by
     * the found-faces animation.
     */
    private val facesToAnimate: ArrayList<Rect> = arrayListOf()
    private lateinit var blurFaceItemFragment: BlurFaceItemFragment

    /**
     * Starts true so the loading indicator shows until analysis finishes or an earlier result is
     * redrawn.
     */
    private var isLoading: Boolean = true
    private var isSaving: Boolean = false
    private val faceImageProcessor = FaceImageProcessor()

    companion object {
        // Shared by every instance and assigned in loadImageToProcess before cropping, analysis or
        // saving read it.
        lateinit var originalBitmap: Bitmap
        var isFirstTime: Boolean = false // faces are analyzed only while this is set
        private var clickMessageShown: Boolean = false // click message shown only once per app session
        // Read once in the post block of loadImageToProcess and then set back to null, so the same
        // area is not added twice.
        var customRectSelected: RectF? = null // selected when going back from SelectCustomAreaFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBlurFaceBinding.bind(view)

        // A missing key or a value that is not a Uri gives null, and the fragment pops back.
        val imageUri = arguments?.get("imageUri") as? Uri

        if (imageUri != null) {
            // Setup BlurFaceItemFragment
            blurFaceItemFragment = BlurFaceItemFragment.initFragmentContainer(childFragmentManager, R.id.fragmentContainer) {
                // Waiting for the draw means the root view's width and height below are measured
                // sizes rather than zero.
                LifecycleUtil.waitTillDraw(binding?.selectedImageContainer) {
                    loadImageToProcess(imageUri)
                }
            }

            MainActivity.initAdsIfNeeded(requireActivity())
            AdFactoryInterstitial.loadInterstitial(requireContext())

        } else {
            findNavController().popBackStack() // unknown error
        }
    }

    /**
     * Loads the image from the URI reference.
     */
    private fun loadImageToProcess(imageUri: Uri) {
        // Guards against the callback arriving after the fragment has been detached.
        if (context == null) return

        isLoading = true
        refreshView()

        // Get original image filename
        originalFilename = ResourceUtil.getFileNameFromUri(requireContext(), imageUri)
        originalFilename = FileUtil.getNameWithoutExtension(originalFilename)

        val originalPhotoBitmap = BitmapUtil.getBitmapFromUri(requireActivity().contentResolver, imageUri)

        if (originalPhotoBitmap == null) {
            LogUtil.logErrorWithToast(requireContext(),"Error while opening photo")
            findNavController().popBackStack() // unknown error
            return
        }

        originalBitmap = originalPhotoBitmap

        // implement auto-scale of container
        val containerWidth = binding?.root?.width ?: 1
        // Falls back to 1 only when the binding is already gone.
        val containerHeight = binding?.root?.height ?: 1

        // The height limit is tried first and the width fit is used only if it also stays under
        // the limit. Container 1080x2000 gives a limit of 800: a 4000x3000 photo gives a width fit
        // of 810 tall, which is too tall, so 800/3000 gives 1066x800. A 4000x2000 photo fits by
        // width at 1080x540.
        val heightConstraint = containerHeight / 2.5f
        var resizeScale = heightConstraint / originalBitmap.height

        val resizeScaleW = containerWidth.toFloat() / originalBitmap.width
        if (originalBitmap.height * resizeScaleW <= heightConstraint) {
            resizeScale = resizeScaleW
        }
        val processedBitmapWidth = (originalBitmap.width * resizeScale).toInt()
        val processedBitmapHeight = (originalBitmap.height * resizeScale).toInt()

        // set image size to the container
        val layoutParams = binding?.selectedImageContainer?.layoutParams
        // The overlay sits in this container, so it takes the same preview size that the face
        // rectangles are mapped into.
        layoutParams?.width = processedBitmapWidth
        layoutParams?.height = processedBitmapHeight
        binding?.selectedImageContainer?.layoutParams = layoutParams

        // List to show faces + manually selected
        blurFaceItemFragment.populateSelectableBlurFaceList(faceList, object : OnBlurFaceItemClickListener {
            override fun onItemClick(item: BlurFaceItem, position: Int) {
                // Cycles through the BlurMode values in order and wraps from the last one back to
                // index 0. The mode is derived from the index, and the overlay is then redrawn.
                item.intensityIndex = if (item.intensityIndex < BlurMode.values().size -1) item.intensityIndex +1 else 0
                item.blurMode = BlurMode.values()[item.intensityIndex]
                BlurFaceItemFragment.activeAdapter?.notifyItemChanged(position)
                applyBlurGraphics()
            }
        })

        // Analyze faces
        faceImageProcessor.initSimpleAccurateProcessor { faces, _ ->
            for (face in faces.sortedBy{ it.boundingBox.top }) {
                // Faces are sorted by their top edge so the list reads from top to bottom. A face
                // is skipped if its crop fails or if the overlay is gone while its box is mapped
                // from bitmap to overlay coordinates.
                val bitmap = BitmapUtil.cropBitmap(originalBitmap, face.boundingBox) ?: continue // skip face if it could not be cropped
                val boundingBox = binding?.graphicOverlay?.translateToGraphic(RectF(face.boundingBox)) ?: continue
                faceList.add(
                    BlurFaceItem(faceBitmap = bitmap, translatedFaceRectangle = boundingBox)
                )
                val animationRect = Rect()
                boundingBox.roundOut(animationRect)
                facesToAnimate.add(animationRect)
            }
            // Runs when analysis delivers its result: loading ends, the list is shown, and each
            // found face briefly flashes a rectangle.
            isLoading = false
            refreshView()
            animateFacesFound()
            blurFaceItemFragment.animate()
        }

        // Set image to preview
        binding?.selectedImage?.setImageBitmap(originalBitmap)
        // Gives the overlay the bitmap's size so translateToGraphic in the analysis callback maps
        // correctly; this is set before the post below starts analysis.
        binding?.graphicOverlay?.setImageSourceInfo(
            originalBitmap.width,
            originalBitmap.height,
            false
        )

        // Posting lets the new layout size take effect on the overlay before faces are analyzed or
        // graphics are drawn.
        binding?.graphicOverlay?.post {
            // Analysis runs only while the flag is set, and clearing it means that returning to
            // this screen reuses faceList instead of detecting faces again.
            if (isFirstTime) {
                faceImageProcessor.analyzeBitmap(originalBitmap, binding?.graphicOverlay)
                isFirstTime = false
            } else { // back from SelectCustomAreaFragment
                // process customized area if returning from SelectCustomAreaFragment
                customRectSelected?.let { rectF -> // passed from SelectCustomAreaFragment
                    setCustomAreaSelected(rectF)
                    customRectSelected = null
                }

                // else is refresh
                isLoading = false
                // Redraws the blur modes already chosen, including for a newly added area.
                applyBlurGraphics()
                refreshView()
            }
        }

        // Setup buttons
        binding?.backButton?.setOnClickListener {
            findNavController().popBackStack()
        }
        binding?.addCustomAreaExtended?.setOnClickListener {
            navigateToSelectCustomArea()
        }
        binding?.addCustomArea?.setOnClickListener {
            navigateToSelectCustomArea()
        }
        binding?.saveImageButton?.setOnClickListener {
            saveImage()
        }

        // Configure ad banner
        if (AdFactoryBanner.isAdFree == false) {
            // A minimum height is set before the banner is added so the layout keeps room for it.
            binding?.blurFaceAdViewContainer?.minimumHeight = requireActivity().resources.getDimensionPixelSize(R.dimen.ad_view_min_height)
            val adView = context?.let { AdFactoryBanner.createFragmentBanner(requireActivity()) }
            if (adView != null) binding?.blurFaceAdViewContainer?.addView(adView)
        }
    }

    private fun navigateToSelectCustomArea() {
        // The overlay's on-screen rectangle is passed along so the area the user selects can come
        // back in overlay coordinates.
        val viewRect = RectangleUtil.viewToRect(binding?.graphicOverlay!!)
        val currentDestination = findNavController().currentDestination!!
        // A second tap can arrive after navigation has already left this destination, where this
        // action would not resolve, so it is ignored.
        if (currentDestination.id == R.id.BlurFaceFragment) { // navigate only while still on this destination
            findNavController().navigate(R.id.action_BlurFace_to_SelectCustomArea, bundleOf("viewRect" to viewRect))
        }
    }

    // when selected area is newly added
    private fun setCustomAreaSelected(rectF: RectF) {
        // The area is kept in overlay coordinates for drawing, while a reverse mapping to bitmap
        // coordinates is used only to crop the thumbnail.
        val translatedRect = binding?.graphicOverlay?.rTranslateToBitmap(rectF)!!
        val bitmap = BitmapUtil.cropBitmap(originalBitmap, BitmapUtil.toRect(translatedRect))!!
        // A copy of the rectangle is stored so the item does not share the caller's object.
        faceList.add(
            BlurFaceItem(
                faceBitmap = bitmap,
                translatedFaceRectangle = RectF(rectF)
            )
        )

        val animationRect = Rect()
        rectF.roundOut(animationRect)
        facesToAnimate.add(animationRect)

        // The area was appended, so the adapter is told about the last index and the list scrolls
        // there.
        BlurFaceItemFragment.activeAdapter?.notifyItemInserted(faceList.size - 1)
        blurFaceItemFragment.scrollToPosition(faceList.size - 1)
        blurFaceItemFragment.animate()
    }

    // animation in overlay only shown once
    private fun animateFacesFound() {
        // For face j, eleven frames are posted at (j+1)*100 + i*10 ms, growing from 1.0 to 1.15
        // scale. Face 0 runs from 100 to 200 ms and face 1 from 200 to 300 ms. Each frame clears
        // the overlay, so only one rectangle shows at a time.
        facesToAnimate.forEachIndexed { j, rectFace ->
            for (i in 0..10) {
                Handler(Looper.getMainLooper()).postDelayed({
                    drawFacesFound(rectFace, 1f + i * 0.015f)
                }, ((j+1) * 100) + (i * 10).toLong())
            }
        }
        // Scheduled at 100*(count+1) ms, which is the same moment as the last face's final frame.
        // Because it is posted later, it runs after that frame and clears the overlay. With no
        // faces, it clears at 100 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            binding?.graphicOverlay?.clear()
            binding?.graphicOverlay?.postInvalidate()
        }, (100 * (facesToAnimate.size + 1)).toLong())

        showClickFaceMessageIfNeeded()
    }

    // show click message only one time
    private fun showClickFaceMessageIfNeeded() {
        // Shown only if there is something to tap, and only once while the companion flag stays
        // set.
        if (!clickMessageShown && faceList.isNotEmpty()) {
            AnimationHelper.fadeInFadeOutView(binding?.clickGuide, 1000, 4000)
            Toast.makeText(requireContext(),
                R.string.click_to_blur,
                Toast.LENGTH_LONG)
                .show()
            clickMessageShown = true
        }
    }

    // save image function, includes status indicator
    private fun saveImage() {
        // Setting the flag hides the list and the save button, and shows the saving text, until
        // the save callback clears it.
        isSaving = true
        refreshView()

        // The overlay capture runs on the main thread; combining the images and writing the file
        // run on the IO dispatcher.
        MainScope().launch {
                val graphicOverlay = binding?.graphicOverlay
                if (graphicOverlay != null) {
                    // The overlay holds only the blur graphics; they are drawn on the main thread
                    // with the original bitmap's config and laid over the full-size original.
                    val drawToBitmap = graphicOverlay.drawToBitmap(originalBitmap.config)
                    // Taken while the view is still there, since the user may leave during the save.
                    val hostActivity = requireActivity()
                    if (drawToBitmap != null) withContext(Dispatchers.IO) {
                        val resultFinal = BitmapUtil.overlay(originalBitmap, drawToBitmap)
                        ResourceUtil.saveImageToStorage(
                            hostActivity,
                            resultFinal,
                            originalFilename,
                            "png") {
                            // The save callback may come off the main thread, so view and state
                            // updates are moved to the UI thread, and skipped once the user has left.
                            activity?.runOnUiThread {
                                // Once the fragment is detached, the remaining state and view
                                // updates are skipped.
                                if (context == null) return@runOnUiThread
                                isSaving = false
                                refreshView()
                                AnimationHelper.fadeInFadeOutView(binding?.checkmarkImage)
                                AppSharedPref.increaseSuccessCount(requireContext())

                                // The interstitial is considered only if the review flow did not
                                // launch, and only if the fragment is still attached.
                                RateUtil(requireActivity()).showReviewFlow { hasReviewLaunched ->
                                    if (!hasReviewLaunched && context != null) {
                                        if (AdFactoryInterstitial.shouldShowInterstitial(requireContext(), 2)) {
                                            AdFactoryInterstitial.showInterstitialAd(requireActivity())
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    // animation for face area
    private fun drawFacesFound(faceRect: Rect, scale: Float) {
        binding?.graphicOverlay?.let { graphicOverlay ->
            graphicOverlay.clear()
            // A frame is skipped when scaling returns null; otherwise one rectangle, scaled about
            // its center, is drawn.
            val scaledRect = RectangleUtil.scaleRectCentered(faceRect, scale) ?: return
            val boundingBoxGraphic = FaceRectGraphic(graphicOverlay, scaledRect)
            graphicOverlay.add(boundingBoxGraphic)
            graphicOverlay.postInvalidate()
        }
    }

    // Makes required visibility modifications depending on current state
    internal fun refreshView() {
        // Loading takes priority over saving when choosing the text.
        val loadingTextRes = when {
            isLoading -> R.string.loading_faces
            isSaving -> R.string.saving
            else -> R.string.loading
        }
        binding?.loadingText?.text = requireContext().getString(loadingTextRes)

        binding?.loadingFacesContainer?.visibility = if (isLoading || isSaving) View.VISIBLE else View.GONE
        // The not-found message, the save button and the list show only when idle: the message
        // with no items, the save button with at least one item.
        binding?.facesNotFoundContainer?.visibility = if (!isLoading && !isSaving && faceList.isEmpty()) View.VISIBLE else View.GONE
        binding?.saveImageButton?.visibility = if (!isLoading && !isSaving && faceList.isNotEmpty()) View.VISIBLE else View.GONE
        binding?.fragmentContainer?.visibility = if (!isLoading && !isSaving) View.VISIBLE else View.GONE
    }

    // Main function to draw blur-face, called after loading and whenever a face's blur mode changes
    private fun applyBlurGraphics() {
        // The overlay is rebuilt from scratch each time, so switching an item to NONE removes its
        // blur.
        binding?.graphicOverlay?.clear()
        faceList
            .filter { it.blurMode != BlurMode.NONE }
            .forEach {
                val blurFaceGraphic =
                    BlurFaceGraphic(binding?.graphicOverlay!!, it)
                binding?.graphicOverlay?.add(blurFaceGraphic)
            }
        binding?.graphicOverlay?.postInvalidate()
    }

    /**
     * The binding is cleared before the view goes away, so later callbacks see null instead of old
     * views.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

}
