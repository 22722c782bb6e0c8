/*
 * The signed-in user's profile, wallet figures, referral data and ban state.
 */
package com.lormerio.app.data.model

/**
 * Every field is non-null and has a default, so User() gives an empty, unverified, unbanned
 * account with zero balance and winnings, and absent text is an empty string that callers read
 * without null checks.
 */
data class User(
    val id: String = "",
    val userCode: String = "",
    val username: String = "",
    val email: String = "",
    val phone: String = "",
    val avatar: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val gameUid: String = "",
    val balance: Double = 0.0,
    val winnings: Double = 0.0,
    val referralCode: String = "",
    val referredBy: String = "",
    val totalMatches: Int = 0,
    val matchesWon: Int = 0,
    val isVerified: Boolean = false,
    val isBanned: Boolean = false,
    val banReason: String = "",
    val createdAt: String = ""
)
