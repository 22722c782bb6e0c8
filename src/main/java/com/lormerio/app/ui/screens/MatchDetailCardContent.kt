/*
 * Renders the match detail header as column content: because the class is itself a composable
 * ColumnScope lambda, an instance built from one Match can be passed to any container that expects
 * column content. All text comes from MatchDisplay and CoinConfig, so this layout has no
 * formatting rules of its own. The match is only read here, never changed.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.MatchDisplay
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.MatchStatus
import com.lormerio.app.ui.components.AppLogo
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Success
import com.lormerio.app.ui.theme.info

/**
 * Card content for the match detail header: event, schedule, status badge and prize chips.
 */
internal class MatchDetailCardContent(private val match: Match) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // A nested Column supplies the 16dp inset around both the header row and the chip row.
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AppLogo(size = 36.dp)
                Spacer(modifier = Modifier.width(12.dp))
                // Weight 1f gives the text column all the width left after the 36dp logo and the
                // 12dp spacer, so long event names wrap here instead of pushing the logo aside.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = MatchDisplay.eventWithId(match),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                    )
                    Text(
                        text = MatchDisplay.scheduleLabel(match),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = when (match.status) {
                            MatchStatus.LIVE -> Success.copy(alpha = 0.15f)
                            MatchStatus.UPCOMING -> info.copy(alpha = 0.15f)
                            else -> Gray500.copy(alpha = 0.15f)
                        },
                        modifier = Modifier.padding(top = 6.dp),
                    ) {
                        MatchStatusBadgeText(match)
                    }
                }
            }
            Spacer(modifier = Modifier.height(14.dp))
            // SpaceEvenly spreads the three chips with equal gaps, and Top alignment keeps their
            // tops level when values wrap to different heights.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Prize amounts go through CoinConfig.formatCoins with a coin emoji prefix, while
                // the entry chip shows MatchDisplay.entryLabel as given, without the emoji.
                DetailChip("Prize", "🪙 ${CoinConfig.formatCoins(match.winPrize)}")
                DetailChip("Per Kill", "🪙 ${CoinConfig.formatCoins(match.perKillPrize)}")
                DetailChip("Entry", MatchDisplay.entryLabel(match))
            }
        }
    }
}
