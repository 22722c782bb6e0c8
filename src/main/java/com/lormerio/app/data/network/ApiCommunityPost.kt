/*
 * Gson model for one community post, unpinned unless the server says otherwise.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiCommunityPost(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("is_pinned") val isPinned: Boolean = false,
    @SerializedName("created_at") val createdAt: String = ""
)
