/*
 * Inflates each generated view binding and checks that one bound view per binding belongs to the
 * inflated tree, which holds when its rootView is the binding's root. The test fails if inflation
 * throws or a field points outside its layout.
 */
package obdeno.commonvideoeditor

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import obdeno.basefragment.databinding.MediaContainerBinding
import obdeno.basefragment.databinding.MediaItemBadgeBinding
import obdeno.basefragment.databinding.MediaItemContentBinding
import obdeno.basefragment.databinding.MediaItemGrid1AudioBinding
import obdeno.basefragment.databinding.MediaItemGrid2Binding
import obdeno.basefragment.databinding.MediaItemGrid3Binding
import obdeno.basefragment.databinding.MediaItemLinearBinding
import obdeno.basefragment.databinding.MediaItemLinearSmallBinding
import obdeno.commonvideoeditor.databinding.ProgressMessageBinding
import obdeno.commonvideoeditor.databinding.SpinnerItemBinding
import obdeno.commonvideoeditor.databinding.VideoPlaybackBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun givenBindingsInflateTheirLayouts() {
        // The app theme wraps the application, so theme attributes used in the layouts resolve
        // during inflation.
        val i = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_BlurFace))
        // Pairs of root to root only prove that inflation succeeds, since a root without a parent
        // is its own rootView.
        val bound: List<Pair<View, View>> = listOf(
            MediaContainerBinding.inflate(i).run { root to mediaContainer },
            MediaItemBadgeBinding.inflate(i).run { root to badgeCountText },
            MediaItemContentBinding.inflate(i).run { root to mediaItemThumbnail },
            MediaItemGrid1AudioBinding.inflate(i).run { root to mediaItemNameText },
            MediaItemGrid2Binding.inflate(i).run { root to root },
            MediaItemGrid3Binding.inflate(i).run { root to root },
            MediaItemLinearBinding.inflate(i).run { root to root },
            MediaItemLinearSmallBinding.inflate(i).run { root to root },
            ProgressMessageBinding.inflate(i).run { root to processingText },
            SpinnerItemBinding.inflate(i).run { root to img },
            VideoPlaybackBinding.inflate(i).run { root to playerSeekBar })
        // rootView climbs parents to the top; because inflate gets no parent, that top is the
        // binding's root.
        bound.forEach { (root, field) -> assertSame(root, field.rootView) }
    }
}
