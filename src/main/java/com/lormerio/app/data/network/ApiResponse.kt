/*
 * Generic envelope that every endpoint returns; a missing key decodes as false success, empty
 * message or null data.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: T? = null
)
