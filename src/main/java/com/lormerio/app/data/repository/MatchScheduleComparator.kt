/*
 * Orders matches by schedule, ascending, using the natural ordering of matchSchedule.
 */
package com.lormerio.app.data.repository

import com.lormerio.app.data.model.Match

class MatchScheduleComparator : Comparator<Match> {
    override fun compare(a: Match, b: Match): Int = compareValues(a.matchSchedule, b.matchSchedule)
}
