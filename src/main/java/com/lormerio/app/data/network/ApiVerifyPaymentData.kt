/*
 * Reply to a confirmed verify-payment: the wallet's balance and winnings after the credit.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiVerifyPaymentData(
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("winnings") val winnings: Double = 0.0
)
