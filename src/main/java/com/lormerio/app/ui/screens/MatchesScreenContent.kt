/*
 * The pieces MatchesScreen lays out: the top bar's title and back arrow, and the body of the
 * selected tab (0 live, 1 upcoming, 2 completed), which is one card per match or MatchEmptyState
 * when the tab has none. Taps go to the screen's callbacks with the match id.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.MatchDisplay
import com.lormerio.app.data.model.Game
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.MatchStatus
import com.lormerio.app.ui.theme.Orange600

/** The game's name, or "All Matches" when the screen is not showing a single known game. */
@Composable
internal fun MatchesTopBarTitle(game: Game?) {
    Text(game?.name ?: "All Matches", fontWeight = FontWeight.Bold)
}

/**
 * Shows the list of the selected tab. The list is always a lazy column, even when it is empty,
 * so the surrounding pull-to-refresh can be dragged in every state. An empty tab shows the view
 * model's error when there is one, otherwise a plain "nothing here" line.
 */
@Composable
internal fun MatchesTabContent(
    gameCompletedMatches: List<Match>,
    onNavigateToMatchResult: (String) -> Unit,
    liveMatches: List<Match>,
    onNavigateToMatchDetail: (String) -> Unit,
    onNavigateToJoin: (String) -> Unit,
    upcomingMatches: List<Match>,
    selectedTab: Int,
    errorMessage: String?,
) {
    // Any tab value other than 0 or 1 falls through to the completed list, so tab 2, a negative
    // index or tab 5 all show gameCompletedMatches.
    val shown = when (selectedTab) {
        0 -> liveMatches
        1 -> upcomingMatches
        else -> gameCompletedMatches
    }
    // The list gets 16dp of padding around its edges and a 12dp gap between cards; the empty state
    // is placed inside this same list rather than replacing it.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (shown.isEmpty()) {
            item {
                // fillParentMaxSize stretches the single empty-state item to the list's visible
                // area, so the message fills the screen instead of shrinking to its own height.
                Box(modifier = Modifier.fillParentMaxSize()) {
                    // This repeats the same 0 / 1 / else split as the choice of shown, so the
                    // message always names the list that turned out empty; errorMessage replaces
                    // only the description line, and the title stays.
                    when (selectedTab) {
                        0 -> MatchEmptyState(
                            Icons.Filled.LiveTv,
                            "No live matches",
                            errorMessage ?: "Matches being played right now show up here.",
                        )
                        1 -> MatchEmptyState(
                            Icons.Filled.Event,
                            "No upcoming matches",
                            errorMessage ?: "New matches will be listed here. Pull down to refresh.",
                        )
                        else -> MatchEmptyState(
                            Icons.Filled.EmojiEvents,
                            "No completed matches",
                            errorMessage ?: "Finished matches and their results show up here.",
                        )
                    }
                }
            }
        } else {
            // Items are keyed by match id, so a card keeps its state when the list reorders;
            // Compose rejects a repeated key, so ids must be unique within one tab's list.
            items(shown, key = { it.id }) { match ->
                // Completed matches open their results, every other card opens the match detail.
                MatchCard(
                    match = match,
                    onClick = {
                        if (match.status == MatchStatus.COMPLETED) onNavigateToMatchResult(match.id)
                        else onNavigateToMatchDetail(match.id)
                    },
                    onJoin = { onNavigateToJoin(match.id) },
                )
            }
        }
    }
}

/**
 * One match: event, schedule, prize chips, slots filled and an action. Join is offered only for
 * an upcoming match the player has not joined that still has a free slot.
 */
@Composable
private fun MatchCard(match: Match, onClick: () -> Unit, onJoin: () -> Unit) {
    // This can go negative when joinedPlayers exceeds totalPlayers. It is clamped only in the
    // "slots left" text, while the Join check needs it above zero; for example, 50 total and 48
    // joined gives 2.
    val slotsLeft = match.totalPlayers - match.joinedPlayers
    // The whole card is tappable with the same onClick that the outlined buttons below use, so
    // tapping anywhere routes to the results or the detail.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, Orange600.copy(alpha = 0.4f)),
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the event text whatever width the badge leaves, and a single
                // ellipsized line keeps a long name from pushing the badge off the card.
                Text(
                    MatchDisplay.eventWithId(match),
                    modifier = Modifier.weight(1f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The badge's content comes from MatchBadgeContent, drawn on a faint orange chip
                // at 12% alpha.
                Surface(shape = RoundedCornerShape(8.dp), color = Orange600.copy(alpha = 0.12f)) {
                    MatchBadgeContent(match)
                }
            }
            // The schedule label, mode and version type are joined with bullets into one muted
            // subtitle line.
            Text(
                "${MatchDisplay.scheduleLabel(match)} • ${match.matchMode} • ${match.versionType}",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(10.dp))
            // SpaceBetween spreads the three stats across the full card width, so the first sits
            // at the left edge and the last at the right.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The prize is formatted by CoinConfig.formatCoins and prefixed with a coin emoji;
                // per-kill and entry use MatchDisplay's labels as they are.
                MatchCardStat("Prize", "🪙 ${CoinConfig.formatCoins(match.winPrize)}")
                MatchCardStat("Per Kill", MatchDisplay.perKillLabel(match))
                MatchCardStat("Entry", MatchDisplay.entryLabel(match))
            }
            Spacer(Modifier.height(10.dp))
            // The fill is joined divided by total, with zero totalPlayers mapped to 0f to avoid
            // dividing by zero; 48 of 50 gives 0.96.
            LinearProgressIndicator(
                progress = { if (match.totalPlayers > 0) match.joinedPlayers.toFloat() / match.totalPlayers else 0f },
                modifier = Modifier.fillMaxWidth(),
                color = Orange600,
            )
            Spacer(Modifier.height(4.dp))
            // For example, "48/50 joined • 2 slots left"; coerceAtLeast(0) shows 0 instead of a
            // negative count when a match is overfilled.
            Text(
                "${match.joinedPlayers}/${match.totalPlayers} joined • ${slotsLeft.coerceAtLeast(0)} slots left",
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(10.dp))
            // Branch order decides the button. Completed is checked before joined, so a joined,
            // finished match shows View Result. Joined is checked before the Join test, so a
            // joined player never sees Join Now. A live match, or a full upcoming match, falls to
            // View Match.
            when {
                match.status == MatchStatus.COMPLETED ->
                    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text("View Result") }
                match.isJoined ->
                    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text("Joined • View Match") }
                // This is the only branch that calls onJoin; every other button reuses the card's
                // onClick.
                match.status == MatchStatus.UPCOMING && slotsLeft > 0 ->
                    Button(
                        onClick = onJoin,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Orange600),
                    ) { Text("Join Now", fontWeight = FontWeight.Bold) }
                else ->
                    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text("View Match") }
            }
        }
    }
}

/**
 * One stat column: a small muted label above a semi-bold value, three of which sit side by side in
 * the card's stat row.
 */
@Composable
private fun MatchCardStat(label: String, value: String) {
    Column {
        Text(label, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
