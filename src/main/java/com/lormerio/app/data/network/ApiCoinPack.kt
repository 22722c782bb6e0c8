/*
 * Gson model for one coin pack on sale. A zero totalCoins means the mapper adds coins and bonus
 * itself; blank title and subtitle are filled in by the mapper too.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiCoinPack(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("coins") val coins: Int = 0,
    @SerializedName("amount_inr") val amountInr: Double = 0.0,
    @SerializedName("bonus_coins") val bonusCoins: Int = 0,
    @SerializedName("total_coins") val totalCoins: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("subtitle") val subtitle: String = "",
    @SerializedName("badge") val badge: String = ""
)
