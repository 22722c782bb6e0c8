/*
 * One notification for the signed-in user, with an optional link (empty when none).
 */
package com.lormerio.app.data.model

data class AppNotification(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    val link: String = "",
    val type: String = "",
    val createdAt: String = "",
    val isRead: Boolean = false
)
