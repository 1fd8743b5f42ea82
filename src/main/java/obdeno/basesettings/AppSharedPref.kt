/*
 * Reads and writes a few counters and settings, all kept in one private SharedPreferences file
 * that each call looks up again by name. The success, interstitial and dialog counters go through
 * increase, which reads the stored value and writes it back plus one. Callers set the coupon count
 * and renewal time directly.
 */
package obdeno.basesettings

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/**
 * Counters and settings kept in one SharedPreferences file (PREFS_NAME).
 */
class AppSharedPref {
    companion object {
        const val PREFS_NAME = "app_shared_pref"
        const val KEY_SUCCESS_COUNT = "success_count"
        const val KEY_INTERSTITIAL_COUNT = "interstitial_count"
        const val KEY_FREE_COUPONS = "free_coupons"
        const val KEY_REMAINING_TIME = "remaining_time"
        const val KEY_GRAPHIC_PREVIEW = "graphic_preview"
        const val KEY_BUY_AD_FREE_DIALOG_COUNT = "buy_ad_free_dialog_count"

        private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        /**
         * A missing key counts as 0, so the first call stores 1. Int.MAX_VALUE plus one would wrap
         * to Int.MIN_VALUE. apply updates the in-memory value at once and writes the file in the
         * background.
         */
        private fun increase(context: Context, key: String) {
            val prefs = prefs(context)
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
        }

        /**
         * Both counters read 0 until their first increase.
         */
        fun getSuccessCount(context: Context): Int = prefs(context).getInt(KEY_SUCCESS_COUNT, 0)

        fun increaseSuccessCount(context: Context) = increase(context, KEY_SUCCESS_COUNT)

        fun getInterstitialCount(context: Context): Int = prefs(context).getInt(KEY_INTERSTITIAL_COUNT, 0)

        fun increaseInterstitialCount(context: Context) = increase(context, KEY_INTERSTITIAL_COUNT)

        /** -1 means coupons were never given. */
        fun getFreeCoupons(context: Context): Int = prefs(context).getInt(KEY_FREE_COUPONS, -1)

        /**
         * apply returns before the value reaches disk, but a read right after this call already
         * sees the new value.
         */
        fun setFreeCoupons(context: Context, freeCoupons: Int) {
            prefs(context).edit().putInt(KEY_FREE_COUPONS, freeCoupons).apply()
        }

        /** Epoch milliseconds at which the free coupons are renewed. */
        fun getRemainingTime(context: Context): Long = prefs(context).getLong(KEY_REMAINING_TIME, 0L)

        fun setRemainingTime(context: Context, remainingTime: Long) {
            prefs(context).edit().putLong(KEY_REMAINING_TIME, remainingTime).apply()
        }

        /**
         * False until something stores this key.
         */
        fun isGraphicPreview(context: Context): Boolean = prefs(context).getBoolean(KEY_GRAPHIC_PREVIEW, false)

        /** Records that the buy-ad-free dialog was shown by counting its showings. */
        fun showBuyAdFreeDialog(activity: Activity) = increase(activity, KEY_BUY_AD_FREE_DIALOG_COUNT)
    }
}
