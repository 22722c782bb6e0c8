/*
 * Request body for login: the phone number and the password.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("password") val password: String
)
