/*
 * Gson model for one announcement shown in the home ticker and the announcements list.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiAnnouncement(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("message") val message: String = ""
)
