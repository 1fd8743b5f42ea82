package obdeno.commonvideoeditor.layout

import android.view.View
import androidx.core.view.doOnNextLayout

class LifecycleUtil {
    companion object {

        /** Runs callback now if the view is laid out with a size, else after its next layout. */
        fun waitTillDraw(view: View?, callback: () -> Unit) {
            if (view == null) return
            // A laid-out view of zero size waits for its next layout; the callback runs once
            // either way.
            if (view.isLaidOut && view.width > 0 && view.height > 0) callback()
            else view.doOnNextLayout { callback() }
        }
    }
}
