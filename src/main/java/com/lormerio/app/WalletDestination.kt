/*
 * Wires the wallet screen's buttons to the withdraw, add-money and transaction-history routes, and
 * passes the WhatsApp callback through unchanged.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.WalletScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

class WalletDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onOpenWhatsApp: () -> Unit
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Each navigate pushes a new entry, so going back from any of these screens returns to the
        // wallet.
        WalletScreen(
            viewModel = viewModel,
            onWithdraw = { navController.navigate(Screen.Withdraw.route) },
            onAddMoney = { navController.navigate(Screen.AddMoney.route) },
            onTransactionHistory = { navController.navigate(Screen.TransactionHistory.route) },
            onOpenWhatsApp = onOpenWhatsApp
        )
    }
}
