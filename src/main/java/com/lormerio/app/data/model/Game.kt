/*
 * A game the app lists, with its hub (empty when none), counters and rules text.
 */
package com.lormerio.app.data.model

data class Game(
    val id: String = "",
    val hubId: String = "",
    val name: String = "",
    val imageUrl: String = "",
    val type: String = "",
    val isActive: Boolean = true,
    val totalMatches: Int = 0,
    val activePlayers: Int = 0,
    val rulesText: String = ""
)
