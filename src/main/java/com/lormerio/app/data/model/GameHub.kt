/*
 * A hub grouping games on the home screen, addressed by id or slug.
 */
package com.lormerio.app.data.model

data class GameHub(
    val id: String = "",
    val slug: String = "",
    val name: String = "",
    val imageUrl: String = "",
    val subtitle: String = "",
    val gamesCount: Int = 0
)
