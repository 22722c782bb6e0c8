/*
 * Reply to create-payment: the payment page to open and the order id to verify afterwards.
 * Being a data class, it destructures as (paymentUrl, orderId).
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiCreatePaymentData(
    @SerializedName("payment_url") val paymentUrl: String = "",
    @SerializedName("order_id") val orderId: String = ""
)
