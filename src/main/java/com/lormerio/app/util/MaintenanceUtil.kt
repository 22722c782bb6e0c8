/*
 * Decides from a string settings map whether maintenance is in effect right now, and builds a
 * label for the maintenance window. Start and end are read as local date-times in India time and
 * may use any of several layouts.
 */
package com.lormerio.app.util

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object MaintenanceUtil {

    private val ist: ZoneId = ZoneId.of("Asia/Kolkata")

    private val parsers = listOf(
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
        DateTimeFormatter.ISO_LOCAL_DATE_TIME
    )

    fun isActive(settings: Map<String, String>): Boolean {
        // A maintenance_active value of "1" turns maintenance on whatever the mode or window says.
        if (settings["maintenance_active"] == "1") return true
        if (settings["maintenance_mode"] != "1") return false

        val start = settings["maintenance_start"].orEmpty().trim()
        val end = settings["maintenance_end"].orEmpty().trim()
        // With the mode on and neither bound set, maintenance has no time limit.
        if (start.isEmpty() && end.isEmpty()) return true

        val now = LocalDateTime.now(ist)
        val startDt = parse(start)
        // A bound that fails to parse is ignored, so only a bound that parses can turn maintenance
        // off; times equal to a bound still count as inside the window.
        if (startDt != null && now.isBefore(startDt)) return false

        val endDt = parse(end)
        if (endDt != null && now.isAfter(endDt)) return false

        return true
    }

    fun formatWindow(settings: Map<String, String>): String {
        val start = settings["maintenance_start"].orEmpty().trim()
        val end = settings["maintenance_end"].orEmpty().trim()
        // Returns an empty string when neither bound is set.
        return when {
            start.isNotBlank() && end.isNotBlank() -> "From $start to $end (IST)"
            start.isNotBlank() -> "From $start (IST)"
            end.isNotBlank() -> "Until $end (IST)"
            else -> ""
        }
    }

    private fun parse(raw: String): LocalDateTime? {
        if (raw.isBlank()) return null
        // Changing T to a space first lets the two space-separated patterns accept either
        // separator.
        val s = raw.replace('T', ' ').trim()
        for (p in parsers) {
            runCatching { return LocalDateTime.parse(s, p) }
            // ISO formatter expects 'T' between date and time
            runCatching { return LocalDateTime.parse(s.replace(" ", "T"), p) }
        }
        return null
    }
}
