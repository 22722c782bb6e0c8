/*
 * Gson model for a user profile. Gson can write null into any field when the JSON holds null, so
 * the strings the mapper treats as optional are declared nullable.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiUser(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("user_code") val userCode: String = "",
    @SerializedName("username") val username: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("game_uid") val gameUid: String? = null,
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("winnings") val winnings: Double = 0.0,
    @SerializedName("referral_code") val referralCode: String? = null,
    @SerializedName("referred_by") val referredBy: String? = null,
    @SerializedName("total_matches") val totalMatches: Int = 0,
    @SerializedName("matches_won") val matchesWon: Int = 0,
    @SerializedName("is_verified") val isVerified: Boolean = false,
    @SerializedName("is_banned") val isBanned: Boolean = false,
    @SerializedName("ban_reason") val banReason: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
