package obdeno.commonvideoeditor.meta

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class InstalledFromPlayStore {
    companion object {
        private const val PLAY_STORE_INSTALLER = "com.android.vending"

        /**
         * True only when the package manager names the Play Store as this app's installer.
         */
        fun verifyInstallerId(context: Context): Boolean {
            val packageManager = context.packageManager
            val installer = try {
                // getInstallSourceInfo exists from API 30; older releases only have the deprecated
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    packageManager.getInstallSourceInfo(context.packageName).installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getInstallerPackageName(context.packageName)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // No install source known: not installed from the Play Store.
                null
            }
            // A null installer, whether from either call or from the catch, compares unequal and
            // gives false.
            return installer == PLAY_STORE_INSTALLER
        }
    }
}
