/*
 * Passes both tokens unchanged to the repository. The repository reports a failed update in its
 * Result, which is dropped here.
 */
package com.lormerio.app.ui.viewmodel

import com.lormerio.app.data.repository.AppRepository

/**
 * Sends the FCM token to the backend for the signed-in user.
 */
suspend fun sendFcmToken(
    repository: AppRepository,
    authToken: String,
    fcmToken: String
) {
    repository.updateFcmToken(authToken, fcmToken)
}
