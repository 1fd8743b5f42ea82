/*
 * Asks Google's User Messaging Platform for the user's consent status and shows a consent form
 * when consent is required. Every path that needs no form, and every failure callback, ends by
 * calling loadAds. loadAds is lateinit and must be set before initConsent runs. When a form is
 * shown, loadAds runs only after a reloaded form finds consent no longer REQUIRED.
 */
package obdeno.ads

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class ConsentUtil {
    companion object {
        lateinit var loadAds: () -> Unit

        private var consentInformation: ConsentInformation? = null
        private var consentForm: ConsentForm? = null


        fun initConsent(activity: Activity) {
            // Set tag for under age of consent. Here false means users are not under age of consent.
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            consentInformation?.requestConsentInfoUpdate(
                activity,
                params,
                {
                    // When no form is available, ads load right away without showing any consent
                    // UI.
                    if (consentInformation?.isConsentFormAvailable == true) {
                        loadForm(activity)
                    } else
                        loadAds.invoke()
                },
                { loadAds.invoke() }
            )
        }

        private fun loadForm(activity: Activity) {
            UserMessagingPlatform.loadConsentForm(
                activity,
                { consentForm ->
                    this.consentForm = consentForm
                    // Only REQUIRED status shows the form; any other status loads ads straight
                    // away.
                    if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(activity) {
                            // The form was dismissed; reload it
                            loadForm(activity)
                        }
                    } else
                        loadAds.invoke()
                },
                { loadAds.invoke() }
            )
        }
    }
}
