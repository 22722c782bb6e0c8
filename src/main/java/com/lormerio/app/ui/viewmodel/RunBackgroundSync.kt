/*
 * Syncs the FCM token, then background data, swallowing each step's exceptions separately.
 */
package com.lormerio.app.ui.viewmodel

internal fun AppViewModel.runBackgroundSync() {
    try {
        syncFcmToken(_authToken.value)
    } catch (_: Exception) {
    }
    try {
        loadBackgroundData()
    } catch (_: Exception) {
    }
}
