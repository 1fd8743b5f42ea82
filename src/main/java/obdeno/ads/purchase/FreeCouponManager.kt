/*
 * Keeps a renewable free coupon allowance in shared preferences as a count plus an expiry
 * timestamp in milliseconds. Reading the count refills it to five and sets expiry 24 hours ahead
 * when the stored count is -1 or the expiry has passed.
 */
package obdeno.ads.purchase

import android.content.Context
import java.util.Calendar
import java.util.concurrent.TimeUnit
import obdeno.basesettings.AppSharedPref

class FreeCouponManager {
    companion object {
        private const val GIVEN_COUPONS_COUNT = 5 /** how many free coupons user will obtain  */
        private const val NEW_COUPONS_IN_HOURS = 24L /** time until free coupons are renewed (in hours) */

        fun countAndGetFreeCoupons(context: Context): Int {
            if (AppSharedPref.getFreeCoupons(context) == -1 || AppSharedPref.getRemainingTime(context) < Calendar.getInstance().timeInMillis) {
                setFreeCouponsAndResetTime(context, GIVEN_COUPONS_COUNT)
            }
            return AppSharedPref.getFreeCoupons(context)
        }

        /**
         * Every call restarts the 24-hour window, whatever count is stored.
         */
        fun setFreeCouponsAndResetTime(context: Context, freeCouponsCount: Int) {
            val newRemainingTime = Calendar.getInstance().timeInMillis + TimeUnit.HOURS.toMillis(NEW_COUPONS_IN_HOURS)
            AppSharedPref.setRemainingTime(context, newRemainingTime)
            AppSharedPref.setFreeCoupons(context, freeCouponsCount)
        }
    }
}
