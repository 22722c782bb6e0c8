/*
 * The rows MatchResultDetailContent lists: the fixed table header, the result note, the message
 * shown before any result is in, and one row per ranked participant (placement, name, kills,
 * prize). Prize winners' rows are tinted, and they form their own content type in the list.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.model.MatchParticipant
import com.lormerio.app.ui.theme.Orange600

@Composable
internal fun ResultTableHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ResultCells("#", "Player", "Kills", "Prize", FontWeight.Bold)
    }
}

@Composable
internal fun ResultNoteItem(note: String) {
    Text(
        note,
        modifier = Modifier
            .fillMaxWidth()
            .background(Orange600.copy(alpha = 0.08f))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        fontSize = 13.sp,
        lineHeight = 18.sp
    )
}

@Composable
internal fun EmptyResultsMessage() {
    Text(
        "Results for this match have not been published yet.",
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp
    )
}

/** Content type per row index: prize winners and the other players are drawn differently. */
internal fun ResultRowContentType(ranked: List<MatchParticipant>): (Int) -> Any? =
    { index -> if (ranked[index].prizeWon > 0) "winner" else "player" }

/** Item content that draws the participant at each index of [ranked]. */
internal fun ResultRowContent(ranked: List<MatchParticipant>): @Composable LazyItemScope.(Int) -> Unit =
    { index -> ResultRow(ranked[index]) }

/** A participant without a placement (0) shows a dash; the in-game name wins over the username. */
@Composable
private fun ResultRow(participant: MatchParticipant) {
    val winner = participant.prizeWon > 0
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (winner) Orange600.copy(alpha = 0.08f) else MaterialTheme.colorScheme.background)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ResultCells(
                rank = if (participant.placement > 0) "${participant.placement}" else "—",
                name = participant.inGameName.ifBlank { participant.username },
                kills = "${participant.kills}",
                prize = if (winner) "🪙 ${CoinConfig.formatCoins(participant.prizeWon)}" else "—",
                weight = if (winner) FontWeight.Bold else FontWeight.Normal
            )
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
    }
}

/** The four columns shared by the header and the rows, so both line up. */
@Composable
private fun RowScope.ResultCells(
    rank: String,
    name: String,
    kills: String,
    prize: String,
    weight: FontWeight
) {
    Text(rank, modifier = Modifier.width(36.dp), fontSize = 13.sp, fontWeight = weight)
    Text(
        name,
        modifier = Modifier.weight(1f),
        fontSize = 13.sp,
        fontWeight = weight,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
    Text(kills, modifier = Modifier.width(52.dp), fontSize = 13.sp, fontWeight = weight, textAlign = TextAlign.End)
    Text(prize, modifier = Modifier.width(84.dp), fontSize = 13.sp, fontWeight = weight, textAlign = TextAlign.End)
}
