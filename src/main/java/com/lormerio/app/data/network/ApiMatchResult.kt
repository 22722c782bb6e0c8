/*
 * Gson model for one completed match's result with its winners; the result note may be null.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiMatchResult(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("game_name") val gameName: String = "",
    @SerializedName("event_name") val eventName: String = "",
    @SerializedName("match_mode") val matchMode: String = "",
    @SerializedName("match_schedule") val matchSchedule: String = "",
    @SerializedName("win_prize") val winPrize: Double = 0.0,
    @SerializedName("result_note") val resultNote: String? = null,
    @SerializedName("winners") val winners: List<ApiMatchResultWinner> = emptyList()
)
