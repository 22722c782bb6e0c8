/*
 * Request body for sign-up. AppRepository.register builds it by position, so the parameter order
 * must match that call.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("username") val username: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("password") val password: String,
    @SerializedName("email") val email: String = "",
    @SerializedName("referral_code") val referralCode: String = "",
    @SerializedName("first_name") val firstName: String = "",
    @SerializedName("last_name") val lastName: String = ""
)
