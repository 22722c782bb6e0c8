/*
 * Request body for joining a match. One slot goes in slotNumber and several in slotNumbers; Gson
 * leaves a null field out of the JSON.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class JoinMatchRequest(
    @SerializedName("player_name") val playerName: String,
    @SerializedName("player_names") val playerNames: List<String> = emptyList(),
    @SerializedName("slot_number") val slotNumber: Int? = null,
    @SerializedName("slot_numbers") val slotNumbers: List<Int>? = null
)
