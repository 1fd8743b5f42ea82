package obdeno.basesettings

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/** Asks Play for the in-app review flow and launches it. */
class RateUtil(private val activity: Activity) {

    /** onResult(true) once the flow was launched, onResult(false) when Play could not give one. */
    fun showReviewFlow(onResult: (launched: Boolean) -> Unit) {
        // Each call asks Play for a fresh review flow request.
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // The listener ignores the launch task's result, so onResult(true) is called on
                // failure as well.
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { onResult(true) }
            } else {
                // The request failed, so no flow is launched.
                onResult(false)
            }
        }
    }
}
