/*
 * A coin pack on sale: its price in INR, base and bonus coins, total and display texts.
 */
package com.lormerio.app.data.model

data class CoinPackOffer(
    val id: Int = 0,
    val coins: Int = 0,
    val amountInr: Double = 0.0,
    val bonusCoins: Int = 0,
    val totalCoins: Int = 0,
    val title: String = "",
    val subtitle: String = "",
    val badge: String = ""
)
