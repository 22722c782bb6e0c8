/*
 * Gson model for one shop item, where every field has a default so that missing JSON keys fall
 * back instead of failing.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * inStock defaults to true, so an item whose JSON omits in_stock reads as available.
 */
data class ApiShopProduct(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("in_stock") val inStock: Boolean = true
)
