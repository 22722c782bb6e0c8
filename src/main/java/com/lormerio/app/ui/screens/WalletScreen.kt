/*
 * The Wallet tab: the main top bar over WalletLazyContent inside a pull-to-refresh that reloads
 * the wallet. Balance and offers load each time the screen opens; winnings come from the current
 * user, as on the other screens that show the total.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.lormerio.app.ui.components.ClashyMainTopBar
import com.lormerio.app.ui.components.PullRefreshLayout
import com.lormerio.app.ui.viewmodel.AppViewModel

/** The coins chip in the top bar leads to Add Money, as the header's Add button does. */
@Composable
fun WalletScreen(
    viewModel: AppViewModel,
    onWithdraw: () -> Unit,
    onAddMoney: () -> Unit,
    onTransactionHistory: () -> Unit,
    onOpenWhatsApp: () -> Unit
) {
    val user by viewModel.currentUser.collectAsState()
    val balance = viewModel.balance.collectAsState()
    val coinPacks by viewModel.coinPacks.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val winnings = user?.winnings ?: 0.0
    val totalCoins = balance.value + winnings

    LaunchedEffect(Unit) {
        viewModel.loadBalance()
        viewModel.loadWalletOffers()
    }

    Scaffold(
        topBar = {
            ClashyMainTopBar(
                displayName = user?.username ?: "Player",
                balance = totalCoins,
                onWhatsAppClick = onOpenWhatsApp,
                onWalletClick = onAddMoney
            )
        }
    ) { padding ->
        PullRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refreshWallet() },
            modifier = Modifier.padding(padding).fillMaxSize()
        ) {
            WalletLazyContent(
                totalCoins = totalCoins,
                onNavigateToHistory = onTransactionHistory,
                onNavigateToAddCoins = onAddMoney,
                onNavigateToWithdraw = onWithdraw,
                balance = balance,
                winnings = winnings,
                // The server keeps no separate bonus pot: pack bonuses land in the balance.
                bonusCoins = 0.0,
                // The packs that add the most bonus coins.
                bestPacks = coinPacks.sortedByDescending { it.bonusCoins }.take(3)
            )()
        }
    }
}
