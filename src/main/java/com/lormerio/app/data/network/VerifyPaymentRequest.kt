/*
 * Request body for verifying an order, with the client's own view of whether payment succeeded.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class VerifyPaymentRequest(
    @SerializedName("order_id") val orderId: String,
    @SerializedName("client_success") val clientSuccess: Boolean
)
