/*
 * Runs the app's entry screen: when the installer check fails it only reveals the
 * unsupported-install container and logs one analytics event, otherwise it wires an image picker
 * whose Uri is passed as "imageUri" when navigating to the blur screen. Each resume repeats the
 * installer check, resets BlurFaceFragment.isFirstTime and asks InAppPurchaseUtil for the purchase
 * state, which sets ad-free flags on both ad factories and toggles the upgrade button, badge and
 * ad container. When unpurchased, it stores a ConsentUtil.loadAds callback and starts consent, and
 * that callback initializes ads and loads the banner.
 */
package obdeno.blurface

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import obdeno.ads.AdFactoryBanner
import obdeno.ads.AdFactoryInterstitial
import obdeno.ads.ConsentUtil
import obdeno.ads.purchase.InAppPurchaseUtil
import obdeno.basesettings.AppSharedPref
import obdeno.basesettings.PlayStoreUtil
import obdeno.blurface.databinding.FragmentEntryBinding
import obdeno.commonvideoeditor.file.GetContentActivity
import obdeno.commonvideoeditor.layout.AnimationOnClickListener
import obdeno.commonvideoeditor.meta.InstalledFromPlayStore

class EntryFragment : Fragment(R.layout.fragment_entry) {

    /**
     * Lives from onViewCreated to onDestroyView; every access uses safe calls, so callbacks
     * arriving with no view change nothing.
     */
    private var _binding: FragmentEntryBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentEntryBinding.bind(view)

        // Returning here leaves the picker and like buttons without listeners.
        if (InstalledFromPlayStore.verifyInstallerId(requireContext()).not()) {
            _binding?.unsupportedInstallSourceContainer?.visibility = View.VISIBLE
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            val params = bundleOf()
            analytics.logEvent("unsupported_installer", params)
            return
        }

        // Define GetContent() ActivityResultContract to get image from storage
        val getContent = registerForActivityResult(
            GetContentActivity()
        ) { uri ->
            // Handle the returned Uri
            onImageSelected(uri)
        }

        // Define input for GetContent() launch
        _binding?.selectVideoButton?.setOnClickListener(
            AnimationOnClickListener {
                getContent.launch("image/*")
            }
        )

        _binding?.likeButton?.setOnClickListener(AnimationOnClickListener {
            PlayStoreUtil.onLikeButtonClicked(requireContext(), "obdeno.blurface")
        })
    }

    override fun onResume() {
        super.onResume()

        // Same check as onViewCreated; failing it skips the purchase lookup and all ad setup.
        if (InstalledFromPlayStore.verifyInstallerId(requireContext()).not()) {
            return
        }

        BlurFaceFragment.isFirstTime = true

        // A new listener is made just to run animatedCallback on the like button and is not
        // attached as a click listener.
        val onLikeButtonClickListener =
            AnimationOnClickListener()
        onLikeButtonClickListener.animatedCallback(_binding?.likeButton)

        // The callback can arrive late, so refreshPurchaseView reaches views only through
        // _binding.
        InAppPurchaseUtil.loadIsPurchased(requireActivity(), onLoadCompleted = { isPurchased ->
            AdFactoryInterstitial.isAdFree = isPurchased
            AdFactoryBanner.isAdFree = isPurchased
            refreshPurchaseView(isPurchased = isPurchased)
        })
    }

    /**
     * A null isPurchased shows the upgrade button and ad container like false, but ad loading runs
     * only for exactly false.
     */
    private fun refreshPurchaseView(isPurchased: Boolean?) {
        // Listeners are set again on each refresh, replacing those of earlier resumes.
        _binding?.adFreeUpgradeButton?.setOnClickListener(
            AnimationOnClickListener {
                InAppPurchaseUtil.showPurchaseDialog(
                    requireActivity()
                )
            }
        )

        _binding?.adFreeBadgeImage?.setOnClickListener(
            AnimationOnClickListener(
                R.anim.click_rotate,
                250L
            ) {
                Toast.makeText(
                    requireContext(),
                    R.string.ad_free_version_on,
                    Toast.LENGTH_SHORT
                ).show()
            }
        )

        _binding?.adFreeUpgradeButton?.visibility =
            if (isPurchased == true) View.GONE else View.VISIBLE
        _binding?.adFreeBadgeImage?.visibility =
            if (isPurchased == true) View.VISIBLE else View.GONE
        _binding?.entryAdViewContainer?.visibility =
            if (isPurchased == true) View.GONE else View.VISIBLE

        if (isPurchased == false) {
            // ConsentUtil holds this lambda beyond this call, so it checks activity and isAdded
            // before requireActivity, which would throw once the fragment is detached.
            ConsentUtil.loadAds = {
                if (activity != null && isAdded) {
                    MainActivity.initAdsIfNeeded(requireActivity())
                    loadBannerAd()
                }
            }
            if (activity != null && isAdded) {
                ConsentUtil.initConsent(requireActivity())
            }
        }
    }

    private fun loadBannerAd() {
        // context?.let yields null when detached, which skips the banner entirely.
        val adView = context?.let { AdFactoryBanner.createFragmentBanner(requireActivity()) }
        // The banner is attached only after at least two recorded successes, so new users see no
        // ad on this screen. The banner of an earlier resume is replaced, not stacked.
        if (adView != null && AppSharedPref.getSuccessCount(requireContext()) >= 2) {
            _binding?.entryAdViewContainer?.removeAllViews()
            _binding?.entryAdViewContainer?.addView(adView)
        }
    }


    private fun onImageSelected(imageUri: Uri?) {
        // A null Uri from the picker does nothing.
        if (imageUri != null) {
            // A result delivered while another destination is current is dropped, because the
            // action starts from this screen.
            if (findNavController().currentDestination!!.id == R.id.EntryFragment) {
                val args = bundleOf("imageUri" to imageUri)
                findNavController().navigate(
                    R.id.action_Entry_to_BlurFace, args
                )
            }
        }

    }

    override fun onDestroyView() {
        // Cleared before super so later callbacks find no stale binding.
        _binding = null
        super.onDestroyView()
    }
}
