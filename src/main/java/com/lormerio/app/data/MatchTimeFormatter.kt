/*
 * Parses schedule strings in several layouts and renders them in India time, with day, month name,
 * year and a 12-hour clock. Strings ending in Z or a numeric offset are shifted to the India zone.
 * All other strings are read as India local time. Unparseable text is returned unchanged, and
 * blank text becomes a dash.
 */
package com.lormerio.app.data

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlin.text.Regex

/**
 * Formats match times in India time (Asia/Kolkata).
 * Strings with a timezone are converted; strings without one are taken as India local time.
 */
object MatchTimeFormatter {

    private val indiaZone = ZoneId.of("Asia/Kolkata")

    private val inputPatterns = listOf(
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"),
        DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"),
        DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"),
    )

    private val fullDateTimeOut = DateTimeFormatter
        .ofPattern("dd MMM yyyy, h:mm a", Locale.ENGLISH)

    fun formatIndia(schedule: String): String {
        if (schedule.isBlank()) return "—"
        val zoned = parseToIndiaZoned(schedule.trim()) ?: return schedule
        return zoned.format(fullDateTimeOut)
    }

    fun formatIndiaDateTime(raw: String): String = formatIndia(raw)

    private fun parseToIndiaZoned(raw: String): ZonedDateTime? {
        // Spaces become T, and an offset such as -0400 becomes -04:00, because the ISO zoned and
        // instant parsers expect that separator and that offset form.
        val normalized = raw.replace(' ', 'T').replace(Regex("([+-]\\d{2})(\\d{2})$"), "$1:$2")
        if (hasTimezoneSuffix(normalized)) {
            return try {
                ZonedDateTime.parse(normalized).withZoneSameInstant(indiaZone)
            } catch (_: Exception) {
                // An instant parse is tried only after the zoned parse fails. If both fail the
                // result is null, with no naive parsing.
                try {
                    Instant.parse(normalized).atZone(indiaZone)
                } catch (_: Exception) {
                    null
                }
            }
        }
        val naive = parseDateTime(raw) ?: return null
        return naive.atZone(indiaZone)
    }

    /**
     * Matches a trailing Z, or an offset such as +05:30 or -0400 at the very end.
     */
    private fun hasTimezoneSuffix(s: String): Boolean =
        s.endsWith("Z", ignoreCase = true) ||
            Regex("[+-]\\d{2}:?\\d{2}$").containsMatchIn(s)

    private fun parseDateTime(raw: String): LocalDateTime? {
        val cleaned = raw.replace("T", " ").trim()
        // Patterns are tried in list order and the first success wins. Plain ISO local parsing,
        // which needs the T back, is the last resort.
        for (pattern in inputPatterns) {
            try {
                return LocalDateTime.parse(cleaned, pattern)
            } catch (_: Exception) {
            }
        }
        return try {
            LocalDateTime.parse(cleaned.replace(' ', 'T'))
        } catch (_: Exception) {
            null
        }
    }
}
