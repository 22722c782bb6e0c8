/*
 * Gson model for one user notification; the link may be null.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiNotification(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("link_url") val linkUrl: String? = null,
    @SerializedName("type") val type: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("is_read") val isRead: Boolean = false
)
