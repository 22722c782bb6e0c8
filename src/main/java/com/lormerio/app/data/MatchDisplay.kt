/*
 * Turns a match's fee, mode, prize, id and schedule into display strings. A positive entry fee
 * decides paid versus free. Coin amounts are formatted through CoinConfig, and schedules through
 * MatchTimeFormatter.
 */
package com.lormerio.app.data

import com.lormerio.app.data.model.Match

/**
 * Centralized display rules for match labels.
 */
object MatchDisplay {

    fun isPaidEntry(match: Match): Boolean = match.entryFee > 0

    /**
     * A match whose type reads "Free" counts as free even if it has an entry fee.
     */
    fun isFreeMatch(match: Match): Boolean =
        match.matchType.equals("Free", ignoreCase = true) || !isPaidEntry(match)

    fun entryLabel(match: Match): String =
        if (isPaidEntry(match)) "🪙 ${CoinConfig.formatCoins(match.entryFee)}" else "Free Entry"

    fun modeSubtitle(match: Match): String {
        val entry = if (isPaidEntry(match)) "🪙 ${CoinConfig.formatCoins(match.entryFee)} entry" else "Free entry"
        return "${match.matchMode} • $entry"
    }

    fun perKillLabel(match: Match): String =
        if (match.perKillPrize > 0) "🪙 ${CoinConfig.formatCoins(match.perKillPrize)} / kill" else "—"

    fun eventWithId(match: Match): String =
        if (match.id.isNotBlank()) "${match.eventName}  #${match.id}" else match.eventName

    /** Schedule shown in India time. */
    fun scheduleLabel(match: Match): String =
        MatchTimeFormatter.formatIndia(match.matchSchedule)

    fun maxJoinSlots(match: Match): Int {
        val mode = match.matchMode
        // Duo is checked before squad, so a mode containing both words gives 2. Any other mode
        // gives 1.
        return when {
            mode.contains("duo", ignoreCase = true) -> 2
            mode.contains("squad", ignoreCase = true) -> 4
            else -> 1
        }
    }
}
