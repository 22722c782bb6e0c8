/*
 * A match of a game: schedule, slots, fees and prizes, its state, room credentials (empty until
 * the user has joined), the user's own in-game name and the participants.
 */
package com.lormerio.app.data.model

data class Match(
    val id: String = "",
    val gameId: String = "",
    val gameName: String = "",
    val eventName: String = "",
    val matchSchedule: String = "",
    val totalPlayers: Int = 0,
    val joinedPlayers: Int = 0,
    val winPrize: Double = 0.0,
    val entryFee: Double = 0.0,
    val matchType: String = "",
    val matchMode: String = "Solo",
    val status: MatchStatus = MatchStatus.UPCOMING,
    val roomId: String = "",
    val roomPassword: String = "",
    val mapType: String = "",
    val perKillPrize: Double = 0.0,
    val youtubeUrl: String = "",
    val bannerImageUrl: String = "",
    val isJoined: Boolean = false,
    val myInGameName: String = "",
    val participants: List<MatchParticipant> = emptyList(),
    val takenSlots: List<Int> = emptyList(),
    val versionType: String = "TPP",
    val rulesText: String = "",
    val prizeDistribution: String = "",
    val resultNote: String = "",
    /** Winner's wallet credit as a percent of the pool; null when the server sets none. */
    val winWalletPct: Int? = null,
    /** Loser's refund as a percent of the entry fee; null when the server sets none. */
    val loseWalletPct: Int? = null
) {
    /** The heading shown for the match: its event name, or the game's name when that is blank. */
    val title: String get() = eventName.ifBlank { gameName }
}
