/*
 * One player in a match: the slot taken, and after the match the kills, placement (0 when none)
 * and prize won.
 */
package com.lormerio.app.data.model

data class MatchParticipant(
    val username: String = "",
    val inGameName: String = "",
    val slotNumber: Int = 0,
    val kills: Int = 0,
    val placement: Int = 0,
    val prizeWon: Double = 0.0
)
