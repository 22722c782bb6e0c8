/*
 * One community post, pinned posts being shown first by the screen.
 */
package com.lormerio.app.data.model

data class CommunityPost(
    val id: String = "",
    val title: String = "",
    val message: String = "",
    val isPinned: Boolean = false,
    val createdAt: String = ""
)
