/*
 * Gson model for one challenge. An open challenge has no acceptor, so acceptedBy is null and the
 * acceptor name empty.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiChallenge(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("challenge_no") val challengeNo: String = "",
    @SerializedName("game") val game: String = "",
    @SerializedName("created_by") val createdBy: Int = 0,
    @SerializedName("creator_name") val creatorName: String = "",
    @SerializedName("accepted_by") val acceptedBy: Int? = null,
    @SerializedName("acceptor_name") val acceptorName: String = "",
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("status") val status: String = "OPEN",
    @SerializedName("created_at") val createdAt: String = ""
)
