/*
 * Request body for changing the caller's in-game name in a joined match.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class UpdateMatchInGameNameRequest(
    @SerializedName("in_game_name") val inGameName: String
)
