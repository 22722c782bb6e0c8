/*
 * Holds one leaderboard row mapped by Gson from JSON keys; every parameter has a default, so
 * absent keys keep zero or empty values, and only avatar may be null.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiLeaderboard(
    @SerializedName("rank")        val rank: Int = 0,
    @SerializedName("username")    val username: String = "",
    @SerializedName("avatar")      val avatar: String? = "",
    @SerializedName("wins")        val wins: Int = 0,
    @SerializedName("earnings")    val earnings: Double = 0.0,
    @SerializedName("total_kills") val totalKills: Int = 0,
    @SerializedName("kills")       val kills: Int = 0,
)
