/*
 * Turns failed Retrofit responses into short user-facing messages. parseError reads the error body
 * once and uses its JSON message, or else the raw text, and runs it through sanitizeMessage. It
 * falls back to a status-code message when the body is empty.
 */
package com.lormerio.app.data.network

import com.google.gson.Gson
import retrofit2.Response

/**
 * Shared API response parsing and error-message sanitization.
 * Maps raw server error text to user-friendly messages.
 */
object ApiHelper {
    private val gson = Gson()

    /**
     * Any exception while reading or parsing, such as a body that is not JSON, gives the
     * status-code message instead.
     */
    fun parseError(response: Response<*>): String {
        return try {
            val raw = response.errorBody()?.string()
            if (!raw.isNullOrBlank()) {
                val parsed = gson.fromJson(raw, ErrorBody::class.java)
                when {
                    parsed.message.isNotBlank() -> sanitizeMessage(parsed.message)
                    else -> sanitizeMessage(raw)
                }
            } else {
                friendlyHttpError(response.code())
            }
        } catch (e: Exception) {
            friendlyHttpError(response.code())
        }
    }

    /**
     * Matching ignores case and the first match wins, so "Internal server error: request timeout"
     * becomes the generic message; text that matches nothing is returned unchanged.
     */
    fun sanitizeMessage(message: String): String {
        val lower = message.lowercase()
        return when {
            lower.contains("database connection") || lower.contains("database error") ||
                lower.contains("server is busy") -> "Server is busy, please try again"
            lower.contains("internal server error") -> "Something went wrong, please try again"
            lower.contains("too many") -> "Too many requests, please wait a moment"
            lower.contains("timeout") || lower.contains("timed out") -> "Connection timed out, please try again"
            else -> message
        }
    }

    /**
     * Codes other than 408, 429, 500, 502 and 503, 504 included, get the generic message.
     */
    private fun friendlyHttpError(code: Int): String = when (code) {
        429 -> "Too many requests, please wait a moment"
        408 -> "Connection timed out, please try again"
        500, 502, 503 -> "Server is busy, please try again"
        else -> "Request failed, please try again"
    }
}
