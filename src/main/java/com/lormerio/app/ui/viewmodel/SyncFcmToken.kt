/*
 * Passes both tokens unchanged to the repository and catches nothing, so any exception from the
 * update reaches the caller.
 */
package com.lormerio.app.ui.viewmodel

import com.lormerio.app.data.repository.AppRepository

/**
 * Sends the FCM token to the backend for the signed-in user.
 */
suspend fun syncFcmToken(
    repository: AppRepository,
    authToken: String,
    fcmToken: String
) {
    repository.updateFcmToken(authToken, fcmToken)
}
