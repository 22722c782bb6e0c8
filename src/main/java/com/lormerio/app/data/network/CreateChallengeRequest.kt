/*
 * Request body for creating a challenge: the game's name and the stake.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class CreateChallengeRequest(
    @SerializedName("game") val game: String,
    @SerializedName("amount") val amount: Double
)
