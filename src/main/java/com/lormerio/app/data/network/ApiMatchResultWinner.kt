/*
 * Gson model for one winner row inside a match result.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiMatchResultWinner(
    @SerializedName("username") val username: String = "",
    @SerializedName("in_game_name") val inGameName: String = "",
    @SerializedName("prize_won") val prizeWon: Double = 0.0,
    @SerializedName("kills") val kills: Int = 0,
    @SerializedName("placement") val placement: Int = 0
)
