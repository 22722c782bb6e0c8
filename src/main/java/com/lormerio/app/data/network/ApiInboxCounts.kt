package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Inbox unread counters.
 */
data class ApiInboxCounts(
    @SerializedName("support_unread")   val supportUnread: Int = 0,
    @SerializedName("community_unread") val communityUnread: Int = 0,
)
