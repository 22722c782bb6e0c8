/*
 * A one-on-one challenge: its game, stake, state and the names of the creator and the acceptor
 * (empty while nobody has accepted).
 */
package com.lormerio.app.data.model

data class Challenge(
    val id: String = "",
    val challengeNo: String = "",
    val game: String = "",
    val creatorName: String = "",
    val acceptorName: String = "",
    val amount: Double = 0.0,
    val status: ChallengeStatus = ChallengeStatus.OPEN,
    val createdAt: String = ""
)
