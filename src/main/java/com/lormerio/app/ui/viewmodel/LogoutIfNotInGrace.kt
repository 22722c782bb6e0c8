/*
 * Forces logout with a toast when logged in outside the grace period.
 */
package com.lormerio.app.ui.viewmodel

internal fun AppViewModel.logoutIfNotInGrace(message: String) {
    if (_isLoggedIn.value && !isInAuthGracePeriod()) {
        showAppToast(message)
        forceLogout()
    }
}
