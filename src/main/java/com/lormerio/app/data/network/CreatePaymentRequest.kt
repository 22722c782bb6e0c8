/*
 * Request body for starting a coin purchase; the pack id is sent as text.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class CreatePaymentRequest(
    @SerializedName("pack_id") val packId: String
)
