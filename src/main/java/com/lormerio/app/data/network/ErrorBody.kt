/*
 * Error body of a failed reply, read by ApiHelper.parseError; a missing message decodes as empty.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName("message") val message: String = ""
)
