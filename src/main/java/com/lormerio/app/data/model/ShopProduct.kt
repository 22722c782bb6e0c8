/*
 * Shop item text, price, image, category and stock flag, defaulting to in stock.
 */
package com.lormerio.app.data.model

data class ShopProduct(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val price: Double = 0.0,
    val imageUrl: String = "",
    val category: String = "",
    val inStock: Boolean = true
)
