// Stand-in for Firebase's Kotlin entry point (receiver of the analytics and crashlytics extensions).
package com.google.firebase.ktx

object Firebase
