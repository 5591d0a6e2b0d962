/* Stand-in for Firebase's Kotlin extensions (not served here): only what the app calls. */
package com.google.firebase.ktx

/** Stand-in: the receiver of the Firebase product extensions (e.g. Firebase.remoteConfig). */
object Firebase
