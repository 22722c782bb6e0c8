/*
 * Groups a match's event details, prize amount and result note with its list of winner records.
 */
package com.lormerio.app.data.model

data class MatchResult(
    val id: String = "",
    val gameName: String = "",
    val eventName: String = "",
    val matchMode: String = "",
    val matchSchedule: String = "",
    val winPrize: Double = 0.0,
    val resultNote: String = "",
    val winners: List<MatchResultWinner> = emptyList()
)
