/*
 * Payload of register, login and refresh: the session token and the signed-in user.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("token") val token: String = "",
    @SerializedName("user") val user: ApiUser = ApiUser()
)
