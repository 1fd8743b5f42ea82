/*
 * Inflates the list layout into a binding that exists only while the fragment has a view, and runs
 * the constructor's callback once that view is created. animate and scrollToPosition both go
 * through binding, so they do nothing before onCreateView or after onDestroyView.
 */
package obdeno.basefragment.mediaitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LayoutAnimationController
import androidx.fragment.app.Fragment
import obdeno.basefragment.databinding.MediaContainerBinding

/**
 * A fragment showing a list (media_container); onActivityCreated runs each time its view is created.
 */
open class BaseItemFragment(private val onActivityCreated: () -> Unit) : Fragment() {

    var binding: MediaContainerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = MediaContainerBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onActivityCreated()
    }

    /** Fades the list's items in one after another. */
    fun animate() {
        binding?.mediaContainer?.apply {
            // The delay is a fraction of the 300 ms duration, so each item starts 60 ms after the
            // one before it, and the third item starts at 120 ms.
            layoutAnimation = LayoutAnimationController(AlphaAnimation(0f, 1f).apply { duration = 300 }, 0.2f)
            scheduleLayoutAnimation()
        }
    }

    fun scrollToPosition(position: Int) {
        binding?.mediaContainer?.scrollToPosition(position)
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no reference to views that are being
        // destroyed.
        binding = null
        super.onDestroyView()
    }
}
