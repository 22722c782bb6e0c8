/*
 * One announcement line for the home ticker and the announcements screen.
 */
package com.lormerio.app.data.model

data class Announcement(
    val id: String = "",
    val title: String = "",
    val message: String = ""
)
