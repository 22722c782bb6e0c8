/*
 * Request body for a profile update: the first and last names.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class UpdateUserRequest(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String
)
