/*
 * Gson model for one player in a match's participant list; the in-game name and slot may be null.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiMatchParticipant(
    @SerializedName("username") val username: String = "",
    @SerializedName("in_game_name") val inGameName: String? = null,
    @SerializedName("slot_number") val slotNumber: Int? = null,
    @SerializedName("kills") val kills: Int = 0,
    @SerializedName("placement") val placement: Int = 0,
    @SerializedName("prize_won") val prizeWon: Double = 0.0
)
