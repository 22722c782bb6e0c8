/*
 * Paged envelope for list endpoints: the page's rows in data and the paging block, which may be
 * absent.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class PaginatedData<T>(
    @SerializedName("data") val data: List<T> = emptyList(),
    @SerializedName("pagination") val pagination: Pagination? = null
)

data class Pagination(
    @SerializedName("current_page") val currentPage: Int = 1,
    @SerializedName("per_page") val perPage: Int = 0,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("total_pages") val totalPages: Int = 1
)
