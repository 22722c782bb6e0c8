/*
 * Wraps a previous comparator and adds kills as one more key, so several such wrappers stack into
 * a single multi-key ordering.
 */
package com.lormerio.app.ui.screens

import com.lormerio.app.data.model.MatchParticipant
import kotlin.comparisons.compareValues

/**
 * Tie-breaker: higher kills rank above lower when the previous comparator ties.
 */
class KillsDescendingComparator(
    private val previousComparator: Comparator<in MatchParticipant>
) : Comparator<MatchParticipant> {
    /**
     * Nonzero results pass through unchanged, and kills are read only on ties.
     */
    override fun compare(a: MatchParticipant, b: MatchParticipant): Int {
        val previousComparison = previousComparator.compare(a, b)
        if (previousComparison != 0) {
            return previousComparison
        }
        // The swapped arguments give descending order: 7 kills against 4 returns a negative value,
        // so the 7 comes first.
        return compareValues(
            b.kills,
            a.kills
        )
    }
}
