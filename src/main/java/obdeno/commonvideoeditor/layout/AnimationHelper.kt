package obdeno.commonvideoeditor.layout

import android.view.View

class AnimationHelper {
    companion object {

        /** Shows the view fading in, keeps it for stayDuration ms, then fades it out and hides it (GONE). */
        fun fadeInFadeOutView(view: View?, fadeInDuration: Long = 500, stayDuration: Long = 1000, fadeOutDuration: Long = 500) {
            if (view == null) return
            // Alpha is zeroed before showing so the view does not appear at its old alpha.
            view.alpha = 0f
            view.visibility = View.VISIBLE
            // The animator is shared per view and keeps its start delay, so it is reset first.
            view.animate().setStartDelay(0).alpha(1f).setDuration(fadeInDuration).withEndAction {
                // Queued from the fade-in's end, so the stay delay starts once the view is fully
                // shown.
                view.animate().setStartDelay(stayDuration).alpha(0f).setDuration(fadeOutDuration).withEndAction {
                    view.visibility = View.GONE
                }
            }
        }
    }
}
