/*
 * Request body for a password change, built by position in AppRepository.changePassword.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("current_password") val currentPassword: String,
    @SerializedName("new_password") val newPassword: String,
    @SerializedName("confirm_password") val confirmPassword: String
)
