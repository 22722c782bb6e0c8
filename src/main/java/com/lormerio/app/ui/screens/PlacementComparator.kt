/*
 * Sorts participants by ascending placement. The comparators that take a previousComparator can
 * wrap this one.
 */
package com.lormerio.app.ui.screens

import com.lormerio.app.data.model.MatchParticipant
import kotlin.comparisons.compareValues

/**
 * Orders by placement; participants without a placement (<= 0) sort last.
 */
class PlacementComparator : Comparator<MatchParticipant> {
    /**
     * Placements 3, 0 and 1 sort as 1, 3, 0, because 0 maps to Int.MAX_VALUE.
     */
    override fun compare(a: MatchParticipant, b: MatchParticipant) = compareValues(
        a.placement.takeIf { it > 0 } ?: Int.MAX_VALUE,
        b.placement.takeIf { it > 0 } ?: Int.MAX_VALUE
    )
}
