/*
 * Gson model for one support chat message, where absent keys fall back to defaults.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * sender and status default to user and sent, so an incomplete record reads as a sent user
 * message.
 */
data class ApiSupportChatMessage(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("sender") val sender: String = "user",
    @SerializedName("message") val message: String = "",
    @SerializedName("status") val status: String = "sent",
    @SerializedName("created_at") val createdAt: String = ""
)
