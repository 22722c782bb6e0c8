/*
 * Gson model for one game hub, where absent keys fall back to defaults.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiGameHub(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("slug") val slug: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("subtitle") val subtitle: String = "",
    @SerializedName("games_count") val gamesCount: Int = 0
)
