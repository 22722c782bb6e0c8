/*
 * Wraps another comparator and, only when that comparator ties, ranks the larger prizeWon first.
 */
package com.lormerio.app.ui.screens

import com.lormerio.app.data.model.MatchParticipant
import kotlin.comparisons.compareValues

class PrizeWonDescendingComparator(
    private val previousComparator: Comparator<in MatchParticipant>
) : Comparator<MatchParticipant> {
    override fun compare(a: MatchParticipant, b: MatchParticipant): Int {
        // The wrapped comparator always decides first.
        val previousComparison = previousComparator.compare(a, b)
        if (previousComparison != 0) {
            return previousComparison
        }
        // The arguments are swapped to get descending order: a at 50 against b at 20 returns a
        // negative value, so a comes first.
        return compareValues(
            b.prizeWon,
            a.prizeWon
        )
    }
}
