/*
 * Fetches the profile and, when ban checks apply, logs out a banned user or a user whose error
 * mentions banned. Otherwise it stores the user and saves the auth data, then returns the
 * repository result unchanged.
 */
package com.lormerio.app.ui.viewmodel

import com.lormerio.app.data.model.User

internal suspend fun AppViewModel.loadProfile(userId: Int, token: String): Result<User> {
    val result = repo.getProfile(userId, token)
    result.onSuccess { user ->
        if (user.isBanned && shouldEnforceBanChecks()) {
            showAppToast(user.banReason?.ifBlank { "Your account has been banned." } ?: "Your account has been banned.")
            forceLogout()
        } else {
            _currentUser.value = user
            // Save failures are caught so they never fail the load.
            runCatching { tokenManager.saveAuthData(token, userId, user.username, user.phone, user.userCode) }
        }
    }
    result.exceptionOrNull()?.let { e ->
        if (shouldEnforceBanChecks() && e.message?.contains("banned", ignoreCase = true) == true) {
            showAppToast(e.message!!)
            forceLogout()
        }
    }
    return result
}
