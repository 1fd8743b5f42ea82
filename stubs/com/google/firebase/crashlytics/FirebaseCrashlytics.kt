// Stand-in for Firebase Crashlytics: recorded exceptions go to android.util.Log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e("FirebaseCrashlytics", "recordException", throwable)
    }

    companion object {
        internal val instance = FirebaseCrashlytics()
    }
}
