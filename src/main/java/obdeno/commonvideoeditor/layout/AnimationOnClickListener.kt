package obdeno.commonvideoeditor.layout

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation

/**
 * Plays an animation on the clicked view and runs the callback. With no anim resource a short
 * scale pulse is played; the callback runs at once, not at the animation's end.
 */
class AnimationOnClickListener(
    private val animRes: Int? = null,
    private val duration: Long? = null,
    private val callback: () -> Unit = {},
) : View.OnClickListener {

    override fun onClick(v: View) {
        animatedCallback(v)
    }

    fun animatedCallback(view: View?) {
        // A null view skips the animation, but the callback still runs.
        view?.startAnimation(createAnimation(view))
        callback()
    }

    private fun createAnimation(view: View): Animation {
        val animation = if (animRes != null) {
            AnimationUtils.loadAnimation(view.context, animRes)
        } else {
            // Shrinks to 90 % about the centre and back.
            ScaleAnimation(
                1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
            ).apply {
                this.duration = DEFAULT_PULSE_DURATION
                // One reverse repeat plays shrink then grow, so the pulse lasts twice the
                // duration: 200 ms by default.
                repeatCount = 1
                repeatMode = Animation.REVERSE
            }
        }
        // A given duration replaces the loaded or default one; for the pulse it applies to each
        // half.
        duration?.let { animation.duration = it }
        return animation
    }

    companion object {
        private const val DEFAULT_PULSE_DURATION = 100L
    }
}
