/*
 * Holds the redemption minimum, add-coin pack sizes, fee arithmetic and whole-coin formatting.
 */
package com.lormerio.app.data

import kotlin.math.floor

object CoinConfig {
    const val MIN_REDEEM_COINS = 1.0
    const val PLATFORM_FEE_PERCENT = 0.10

    val ADD_COIN_PACKS = listOf(10, 20, 40, 50, 100, 200, 400)

    /**
     * The fee rounds down to hundredths: 12.345 gives floor(123.45) / 100 = 1.23.
     */
    fun platformFee(amount: Double): Double =
        floor(amount * PLATFORM_FEE_PERCENT * 100.0) / 100.0

    fun netAfterFee(amount: Double): Double = amount - platformFee(amount)

    fun formatCoins(amount: Double): String = "%,.0f".format(amount)
}
