/*
 * The sections WalletLazyContent stacks on the wallet screen: a header with the total and the
 * add / redeem / history actions, a summary of winnings, bonus and balance, the UPI redemption
 * notice, a short list of the best coin packs and the entry-fee note.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.model.CoinPackOffer
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.goldCoin
import com.lormerio.app.ui.theme.redeemYellow

/** Total coins (balance plus winnings) with the three wallet actions under it. */
@Composable
internal fun WalletHeader(
    totalCoins: Double,
    onNavigateToHistory: () -> Unit,
    onNavigateToAddCoins: () -> Unit,
    onNavigateToWithdraw: () -> Unit
) {
    // The card background is Orange600, which is why every text and icon inside is set to white or
    // drawn on white buttons.
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Orange600)
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text("Total Coins", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
            // totalCoins is formatted exactly as passed; WalletScreen computes it as balance plus
            // winnings.
            Text(
                "🪙 ${CoinConfig.formatCoins(totalCoins)}",
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(12.dp))
            // Each of the three buttons has weight 1f, so they split the row into equal thirds
            // whatever their labels.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = onNavigateToAddCoins,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Orange600)
                ) {
                    // The icons carry no contentDescription because the text beside each one
                    // already names the action.
                    Icon(Icons.Filled.Add, contentDescription = null)
                    Text("Add")
                }
                Button(
                    onClick = onNavigateToWithdraw,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Orange600)
                ) {
                    Icon(Icons.Filled.Payments, contentDescription = null)
                    Text("Redeem")
                }
                // OutlinedButton keeps its default colors, so the icon and label are tinted white
                // by hand to stay readable on the orange card.
                OutlinedButton(onClick = onNavigateToHistory, modifier = Modifier.weight(1f)) {
                    Icon(Icons.Filled.History, contentDescription = null, tint = Color.White)
                    Text("History", color = Color.White)
                }
            }
        }
    }
}

/**
 * Winnings, bonus and balance side by side; balance is read from its State here, and the bonus
 * card shows only when there are bonus coins.
 */
@Composable
internal fun WalletSummary(winnings: Double, bonusCoins: Double, balance: State<Double>) {
    // The weights spread the cards evenly over however many are shown: two halves when the bonus
    // card is hidden, three thirds when it shows.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        WalletAmountCard("Winnings", winnings, Modifier.weight(1f))
        // Only a positive bonus shows its card; zero or negative hides it. WalletScreen passes
        // 0.0, so on that screen the row always holds two cards.
        if (bonusCoins > 0) WalletAmountCard("Bonus", bonusCoins, Modifier.weight(1f))
        // Reading balance.value here rather than in the caller ties recomposition on a balance
        // change to this composable's scope.
        WalletAmountCard("Balance", balance.value, Modifier.weight(1f))
    }
}

/**
 * The caller's modifier carries the weight, so the card's width is set by the Row it sits in.
 */
@Composable
private fun WalletAmountCard(label: String, value: Double, modifier: Modifier) {
    Card(modifier = modifier, shape = RoundedCornerShape(12.dp)) {
        Column(
            Modifier.fillMaxWidth().padding(vertical = 12.dp, horizontal = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Every amount card uses the same formatter and goldCoin color; only the label tells
            // them apart.
            Text(CoinConfig.formatCoins(value), fontSize = 16.sp, fontWeight = FontWeight.Bold, color = goldCoin)
            Text(label, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** Tells that winnings are redeemed to UPI. */
@Composable
internal fun UpiRedemptionNotice() {
    // The notice uses redeemYellow at 15% alpha as a background tint, with the icon in full
    // redeemYellow.
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = redeemYellow.copy(alpha = 0.15f))
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Info, contentDescription = null, tint = redeemYellow)
            Spacer(Modifier.width(8.dp))
            // The minimum is read from CoinConfig.MIN_REDEEM_COINS each time the text is drawn, so
            // changing that constant changes the text; the word "coin" stays singular whatever the
            // amount.
            Text(
                "Winnings are redeemed to your UPI ID. Minimum redemption: " +
                    "${CoinConfig.formatCoins(CoinConfig.MIN_REDEEM_COINS)} coin.",
                fontSize = 12.sp
            )
        }
    }
}

/** A few coin packs; a tap on a pack or on "See all" opens the Add Money screen. */
@Composable
internal fun WalletBestPacks(packs: List<CoinPackOffer>, onBrowseAll: () -> Unit) {
    // The 8 dp spacing applies between the header row and each pack card alike.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Best Packs", fontWeight = FontWeight.Bold, fontSize = 16.sp, modifier = Modifier.weight(1f))
            TextButton(onClick = onBrowseAll) { Text("See all", color = Orange600) }
        }
        // Every pack card runs the same onBrowseAll, so which pack was tapped is not passed on; an
        // empty list leaves only the header row.
        packs.forEach { pack ->
            Card(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onBrowseAll),
                shape = RoundedCornerShape(12.dp)
            ) {
                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(pack.title, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                        Text(pack.subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // toInt drops any fractional part of amountInr, so 149.99 shows as 149 INR.
                    Text("${pack.amountInr.toInt()} INR", fontWeight = FontWeight.Bold, color = Orange600)
                }
            }
        }
    }
}

/** Closing note on how match entry fees are paid. */
@Composable
internal fun EntryFeesInfo() {
    // A static card with no inputs; it only states how entry fees and redemption work.
    Card(shape = RoundedCornerShape(12.dp)) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Text("Entry Fees", fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Spacer(Modifier.height(4.dp))
            Text(
                "Match entry fees are paid from your balance and winnings together. " +
                    "Only winnings can be redeemed.",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
