/*
 * A support chat message that defaults to sender "user" and status "sent".
 */
package com.lormerio.app.data.model

data class SupportChatMessage(
    val id: String = "",
    val sender: String = "user",
    val message: String = "",
    val status: String = "sent",
    val createdAt: String = ""
)
