/*
 * Orders matches by numeric id, highest first, and counts non-numeric ids as zero.
 */
package com.lormerio.app.data.repository

import com.lormerio.app.data.model.Match

class MatchIdComparator : Comparator<Match> {
    override fun compare(a: Match, b: Match): Int = compareValues(b.id.toIntOrNull() ?: 0, a.id.toIntOrNull() ?: 0)
}
