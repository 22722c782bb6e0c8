/*
 * Compares dotted version strings part by part as integers, treating a missing trailing part as 0.
 */
package com.lormerio.app.util

/**
 * Version comparison utility.
 * Returns true if [current] is older than [required] (i.e. update needed).
 */
object AppVersion {

    fun isUpdateRequired(current: String, required: String): Boolean {
        if (required.isBlank()) return false
        return compareVersions(current, required) < 0
    }

    /**
     * The sign of the result orders a against b, so 1.2 and 1.2.0 compare equal and 1.10 is newer
     * than 1.9.
     */
    fun compareVersions(a: String, b: String): Int {
        val pa = parseParts(a)
        val pb = parseParts(b)
        val len = maxOf(pa.size, pb.size)
        for (i in 0 until len) {
            val va = pa.getOrElse(i) { 0 }
            val vb = pb.getOrElse(i) { 0 }
            if (va != vb) return va.compareTo(vb)
        }
        return 0
    }

    /**
     * Each part reads as its first run of digits, so "3-beta2" reads as 3, while an empty part or
     * one with no digits reads as 0.
     */
    private fun parseParts(s: String): List<Int> =
        s.split(".").map { part ->
            Regex("\\d+").find(part)?.value?.toIntOrNull() ?: 0
        }
}
