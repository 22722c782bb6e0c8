/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging).
 * Firebase's servers can't be reached here, so this plain stand-in only hands out a device token:
 * a random UUID made once per process, so every sync in one run sends the same token. As with the
 * real library, the token comes as a Task (Google's served play-services-tasks), here one that
 * already holds it. No push message is ever delivered.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    /** This process's device token, made on first use and then kept. */
    val token: Task<String> by lazy { Tasks.forResult("stub-fcm-" + UUID.randomUUID().toString()) }

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
