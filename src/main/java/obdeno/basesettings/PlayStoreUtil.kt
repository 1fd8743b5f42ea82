package obdeno.basesettings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

class PlayStoreUtil {
    companion object {
        /**
         * Opens the store page of packageName in the Play Store app, or in the browser when no
         * app handles market:// links.
         */
        fun onLikeButtonClicked(context: Context, packageName: String) {
            try {
                // The market scheme is tried first, so the Play Store app is used when it is
                // installed.
                context.startActivity(viewIntent(context, "market://details?id=$packageName"))
            } catch (e: ActivityNotFoundException) {
                // Runs only when nothing handles the market link.
                context.startActivity(viewIntent(context, "https://play.google.com/store/apps/details?id=$packageName"))
            }
        }

        private fun viewIntent(context: Context, uri: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // Starting an activity from a non-activity context needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
