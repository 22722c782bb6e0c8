/*
 * Gson model for one wallet transaction; type and status arrive as enum names (DEPOSIT, PENDING...).
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiTransaction(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("order_no") val orderNo: String = "",
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("type") val type: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("method") val method: String = "",
    @SerializedName("transaction_no") val transactionNo: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
