/*
 * A home or offer banner image with the link a tap opens (empty when none).
 */
package com.lormerio.app.data.model

data class HomeBanner(
    val id: String = "",
    val title: String = "",
    val imageUrl: String = "",
    val linkUrl: String = ""
)
