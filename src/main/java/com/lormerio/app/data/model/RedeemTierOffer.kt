/*
 * Pairs a coin count with a payout amount, with title and method defaulting to UPI.
 */
package com.lormerio.app.data.model

data class RedeemTierOffer(
    val id: Int = 0,
    val coins: Int = 0,
    val payoutInr: Double = 0.0,
    val title: String = "UPI",
    val subtitle: String = "",
    val method: String = "UPI"
)
