/*
 * Reply to a withdrawal request: the request's id, amount and status, and the wallet left after
 * the debit.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiWithdrawData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("status") val status: String = "",
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("winnings") val winnings: Double = 0.0
)
