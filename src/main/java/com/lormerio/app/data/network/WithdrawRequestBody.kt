/*
 * Request body for a withdrawal, which Gson serializes with snake_case field names.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class WithdrawRequestBody(
    @SerializedName("amount") val amount: Double,
    @SerializedName("method") val method: String,
    @SerializedName("account_details") val accountDetails: String
)
