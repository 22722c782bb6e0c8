/*
 * Rules the match flows rest on: the result ranking, the match orders, the match mapper and the
 * display and time labels.
 */
package com.lormerio.app

import com.lormerio.app.data.MatchDisplay
import com.lormerio.app.data.MatchTimeFormatter
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.MatchParticipant
import com.lormerio.app.data.model.MatchStatus
import com.lormerio.app.data.network.ApiMatch
import com.lormerio.app.data.network.ApiMatchParticipant
import com.lormerio.app.data.repository.MatchIdComparator
import com.lormerio.app.data.repository.MatchScheduleComparator
import com.lormerio.app.data.repository.toMatch
import com.lormerio.app.ui.screens.KillsDescendingComparator
import com.lormerio.app.ui.screens.PlacementComparator
import com.lormerio.app.ui.screens.PrizeWonDescendingComparator
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * These are plain JUnit tests with no activity or backend. Each one builds models directly and
 * checks a comparator, mapper or formatter against fixed expected values.
 */
class MatchRulesTest {

    @Test
    fun resultsRankByPlacementThenPrizeThenKillsWithUnplacedLast() {
        // The wrapping order matters: as the expected list shows, the innermost
        // PlacementComparator decides first, and each wrapper only breaks the ties left by the one
        // it wraps.
        val ranking = KillsDescendingComparator(PrizeWonDescendingComparator(PlacementComparator()))
        val players = listOf(
            MatchParticipant(username = "unplaced", placement = 0, prizeWon = 500.0, kills = 20),
            MatchParticipant(username = "second-low-prize", placement = 2, prizeWon = 10.0, kills = 9),
            MatchParticipant(username = "second-few-kills", placement = 2, prizeWon = 40.0, kills = 1),
            MatchParticipant(username = "first", placement = 1, prizeWon = 0.0, kills = 0),
            MatchParticipant(username = "second-many-kills", placement = 2, prizeWon = 40.0, kills = 6),
        )
        // Trace: "first" wins on placement 1. Among the three players placed 2, the two on 40.0
        // beat 10.0 on prize, and between those two, 6 kills beat 1.
        assertEquals(
            listOf("first", "second-many-kills", "second-few-kills", "second-low-prize", "unplaced"),
            players.sortedWith(ranking).map { it.username }
        )
    }

    @Test
    fun completedOrderIsNumericIdDescendingAndOtherOrderIsScheduleAscending() {
        // Ids compare by numeric value, not as text: 100 > 12 > 9 descending. The non-numeric "x"
        // goes last.
        val byId = listOf("9", "x", "12", "100").map { Match(id = it) }.sortedWith(MatchIdComparator())
        assertEquals(listOf("100", "12", "9", "x"), byId.map { it.id })
        // Schedules sort ascending, so the 28 Feb 23:30 match comes before both 1 March matches,
        // and 09:05 comes before 18:00.
        val bySchedule = listOf("2025-03-01 18:00:00", "2025-02-28 23:30:00", "2025-03-01 09:05:00")
            .map { Match(matchSchedule = it) }.sortedWith(MatchScheduleComparator())
        assertEquals(
            listOf("2025-02-28 23:30:00", "2025-03-01 09:05:00", "2025-03-01 18:00:00"),
            bySchedule.map { it.matchSchedule }
        )
    }

    @Test
    fun toMatchNormalisesStatusModeVersionAndNulls() {
        fun map(status: String, mode: String, version: String? = null) =
            ApiMatch(id = 7, gameId = 3, status = status, matchMode = mode, versionType = version).toMatch()
        // Status matching ignores case ("live", "Cancelled"), and an unknown status such as
        // "finished" falls back to UPCOMING.
        assertEquals(MatchStatus.LIVE, map("live", "solo").status)
        assertEquals(MatchStatus.CANCELLED, map("Cancelled", "solo").status)
        assertEquals(MatchStatus.UPCOMING, map("finished", "solo").status)
        // Modes are trimmed and title-cased, so " SQUAD " becomes "Squad"; a blank mode becomes
        // "Solo".
        assertEquals(listOf("Squad", "Duo", "Trio", "Solo"), listOf(" SQUAD ", "duo", "Trio ", "  ").map { map("live", it).matchMode })
        // A blank version type becomes "TPP", while "FPP" passes through unchanged.
        assertEquals("TPP", map("live", "solo", " ").versionType)
        assertEquals("FPP", map("live", "solo", "FPP").versionType)
        // Null room and in-game name become empty strings, numeric ids become strings, a
        // participant's in-game name is trimmed, and a null slot becomes 0.
        val m = ApiMatch(
            id = 7, gameId = 3, roomId = null, myInGameName = null,
            participants = listOf(ApiMatchParticipant(username = "a", inGameName = " Ace ", slotNumber = null))
        ).toMatch()
        assertEquals(listOf("7", "3", "", ""), listOf(m.id, m.gameId, m.roomId, m.myInGameName))
        assertEquals(MatchParticipant(username = "a", inGameName = "Ace", slotNumber = 0), m.participants.single())
        // takenSlots stays empty here, even with one participant whose slot came in as null.
        assertEquals(emptyList<Int>(), m.takenSlots)
    }

    @Test
    fun displayLabelsFollowFeeTypeAndMode() {
        // The 1500.0 fee is shown with a grouping comma and no decimals ("🪙 1,500"), and the
        // per-kill prize 4.0 is shown as "4".
        val paid = Match(id = "4", eventName = "Squad Wars", entryFee = 1500.0, matchType = "Paid", matchMode = "Squad", perKillPrize = 4.0)
        assertEquals("🪙 1,500", MatchDisplay.entryLabel(paid))
        assertEquals("Squad • 🪙 1,500 entry", MatchDisplay.modeSubtitle(paid))
        assertEquals("🪙 4 / kill", MatchDisplay.perKillLabel(paid))
        assertEquals("Squad Wars  #4", MatchDisplay.eventWithId(paid))
        // With a blank id and zero fee and per-kill prize, the labels fall back: "Free Entry", a
        // dash for per-kill, and the event name without " #id".
        val free = paid.copy(id = "", entryFee = 0.0, perKillPrize = 0.0)
        assertEquals(listOf("Free Entry", "—", "Squad Wars"), listOf(MatchDisplay.entryLabel(free), MatchDisplay.perKillLabel(free), MatchDisplay.eventWithId(free)))
        // The copy still carries a 1500 fee but counts as free once matchType is "free", so the
        // check goes by type with any case, not by the fee.
        assertEquals(true, MatchDisplay.isFreeMatch(paid.copy(matchType = "free")))
        assertEquals(false, MatchDisplay.isFreeMatch(paid))
        // Slots follow the mode with any case: Solo 1, Duo 2, Squad 4. The mixed "Duo Squad" gives
        // 2.
        assertEquals(listOf(1, 2, 4, 2), listOf("Solo", "duo", "SQUAD", "Duo Squad").map { MatchDisplay.maxJoinSlots(Match(matchMode = it)) })
    }

    @Test
    fun schedulesRenderInIndiaTimeFromEachLayout() {
        val expected = "05 Jan 2025, 10:15 PM"
        // Every layout below is 5 Jan 2025 22:15 in India time. Zoneless and day-first forms are
        // taken as IST already; 16:45Z plus 5 h 30 m and 11:45-05:00 plus 10 h 30 m both land on
        // 22:15, and padded input is trimmed.
        listOf(
            "2025-01-05 22:15:00",
            "2025-01-05 22:15",
            "2025-01-05T22:15:00",
            "2025-01-05T22:15:00.500",
            "05-01-2025 22:15:00",
            "05/01/2025 22:15",
            "2025-01-05T16:45:00Z",
            "2025-01-05T16:45:00.000Z",
            "2025-01-05T11:45:00-05:00",
            " 2025-01-05 22:15:00 ",
        ).forEach { assertEquals(it, expected, MatchTimeFormatter.formatIndia(it)) }
        // Text that matches no layout is returned unchanged, and blank text becomes a dash.
        assertEquals("soon", MatchTimeFormatter.formatIndia("soon"))
        assertEquals("—", MatchTimeFormatter.formatIndia("  "))
    }
}
