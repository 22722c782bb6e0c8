/*
 * Gson model for one redeem tier: a coin count paid out as an INR amount by a method.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiRedeemTier(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("coins") val coins: Int = 0,
    @SerializedName("payout_inr") val payoutInr: Double = 0.0,
    @SerializedName("title") val title: String = "",
    @SerializedName("subtitle") val subtitle: String = "",
    @SerializedName("method") val method: String = ""
)
