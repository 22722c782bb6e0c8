/*
 * Building blocks of the join confirmation screen: the full-width primary button with a loading
 * state, section titles, the card that spells out the coins a join uses, and the small cards of
 * the passing-rule diagram (a titled, accent-bordered card holding rows of mirrored slot pairs).
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormerio.app.data.CoinConfig
import com.lormerio.app.ui.theme.Orange600

/**
 * While [loading] the label gives way to a spinner and taps are ignored, so a join in flight
 * cannot be sent twice.
 */
@Composable
fun PrimaryButton(
    text: String,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(
        onClick = onClick,
        enabled = enabled && !loading,
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Orange600, contentColor = Color.White)
    ) {
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(text, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun SectionTitle(text: String) {
    Text(text, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
}

/**
 * Shows the coins a join takes: [fee] per slot times [slotCount]. With [showInputs] each slot's
 * share is listed on its own line as well.
 */
@Composable
fun CreditsUsageCard(fee: Double, slotCount: Int, showInputs: Boolean) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, Orange600.copy(alpha = 0.4f))
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("Coins used", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(
                "🪙 ${CoinConfig.formatCoins(fee)} × $slotCount = 🪙 ${CoinConfig.formatCoins(fee * slotCount)}",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = Orange600
            )
            if (showInputs) {
                for (player in 1..slotCount) {
                    Text("Player $player: 🪙 ${CoinConfig.formatCoins(fee)}", fontSize = 12.sp)
                }
            }
        }
    }
}

/** A titled card with an [accent] border and title, holding the rows given in [content]. */
@Composable
fun SlotCard(
    title: String,
    modifier: Modifier = Modifier,
    accent: Color,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, accent.copy(alpha = 0.6f))
    ) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text(title, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = accent)
            Spacer(modifier = Modifier.height(8.dp))
            content()
        }
    }
}

/** Slot [left] and slot [right] as two numbered dots joined by a swap arrow. */
@Composable
fun MirrorSlotRow(left: Int, right: Int, accent: Color) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SlotDot(left, accent)
        Spacer(modifier = Modifier.width(8.dp))
        Icon(Icons.Filled.SwapHoriz, contentDescription = null, tint = accent, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(8.dp))
        SlotDot(right, accent)
    }
}

@Composable
private fun SlotDot(slot: Int, accent: Color) {
    Surface(shape = CircleShape, color = accent.copy(alpha = 0.15f), border = BorderStroke(1.dp, accent)) {
        Box(modifier = Modifier.size(28.dp), contentAlignment = Alignment.Center) {
            Text("$slot", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = accent)
        }
    }
}
