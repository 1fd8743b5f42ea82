/*
 * Hosts the selectable face grid. initFragmentContainer reuses the fragment already in the
 * container or adds a new one. populateSelectableBlurFaceList then builds a new adapter, stores it
 * in the shared activeAdapter and attaches it to a three-column grid.
 */
package obdeno.blurface.recyclerview

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import obdeno.basefragment.mediaitem.BaseItemFragment

class BlurFaceItemFragment(onActivityCreated: () -> Unit = {}) : BaseItemFragment(onActivityCreated) {

    companion object {
        /**
         * Shared by every instance and replaced on each populate call.
         */
        var activeAdapter: BlurFaceListAdapter? = null

        fun initFragmentContainer(fm: FragmentManager, containerId: Int, onFragmentReady: () -> Unit): BlurFaceItemFragment {
            // A fragment already in the container is returned unchanged, so onFragmentReady only
            // reaches a newly created one.
            var fragment = fm.findFragmentById(containerId) as BlurFaceItemFragment?
            if (fragment == null) {
                fragment = BlurFaceItemFragment(onFragmentReady)
                fm.beginTransaction()
                    .add(containerId, fragment)
                    .commit()
            }

            return fragment
        }
    }

    fun populateSelectableBlurFaceList(faceItems: List<BlurFaceItem>, listener: OnBlurFaceItemClickListener) {
        activeAdapter = BlurFaceListAdapter(faceItems, listener)
        // If the view binding is not there yet, the adapter is still stored but no grid is shown.
        binding?.mediaContainer?.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = activeAdapter
        }
        binding?.mediaContainer?.itemAnimator = DefaultItemAnimator()
    }
}
