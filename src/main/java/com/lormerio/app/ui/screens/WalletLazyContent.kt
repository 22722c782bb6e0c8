/*
 * Lays out the wallet screen as one scrolling lazy list: a header with navigation actions, a
 * summary of winnings, bonus and balance, an optional packs section, and a closing entry-fee
 * block. All values and callbacks are fixed at construction, and the instance is then called like
 * a composable function; balance alone is passed on as a State rather than a plain value.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lormerio.app.data.model.CoinPackOffer

internal class WalletLazyContent(
    private val totalCoins: Double,
    private val onNavigateToHistory: () -> Unit,
    private val onNavigateToAddCoins: () -> Unit,
    private val onNavigateToWithdraw: () -> Unit,
    private val balance: State<Double>,
    private val winnings: Double,
    private val bonusCoins: Double,
    private val bestPacks: List<CoinPackOffer>
) {
    @Composable
    operator fun invoke() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                WalletHeader(
                    totalCoins = totalCoins,
                    onNavigateToHistory = onNavigateToHistory,
                    onNavigateToAddCoins = onNavigateToAddCoins,
                    onNavigateToWithdraw = onNavigateToWithdraw)
            }
            item {
                WalletSummary(
                    winnings = winnings,
                    bonusCoins = bonusCoins,
                    balance = balance)
            }
            // Pack section only shows when there are offers to list
            if (bestPacks.isNotEmpty()) {
                item {
                    UpiRedemptionNotice()
                }
                // Browse-all reuses the add-coins callback, so both actions lead to the same
                // place.
                item {
                    WalletBestPacks(
                        packs = bestPacks,
                        onBrowseAll = onNavigateToAddCoins)
                }
            }
            // Always rendered last, whether or not packs are listed.
            item {
                EntryFeesInfo()
            }
        }
    }
}
