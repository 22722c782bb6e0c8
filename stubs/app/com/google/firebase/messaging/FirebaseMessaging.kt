/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging).
 * Firebase's servers can't be reached here, so this plain stand-in only hands out a device token:
 * a random UUID made once per process, so every sync in one run sends the same token. No push
 * message is ever delivered.
 */
package com.google.firebase.messaging

import java.util.UUID

class FirebaseMessaging private constructor() {

    /** This process's device token, made on first use and then kept. */
    val token: String by lazy { "stub-fcm-" + UUID.randomUUID().toString() }

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
