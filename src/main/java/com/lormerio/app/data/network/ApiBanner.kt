/*
 * Gson model for one home or offer banner, where absent keys fall back to empty strings.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiBanner(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("link_url") val linkUrl: String = ""
)
