/*
 * One leaderboard row: rank, player, wins, earnings and kills.
 */
package com.lormerio.app.data.model

data class LeaderboardEntry(
    val rank: Int = 0,
    val username: String = "",
    val avatar: String = "",
    val wins: Int = 0,
    val earnings: Double = 0.0,
    val kills: Int = 0
)
