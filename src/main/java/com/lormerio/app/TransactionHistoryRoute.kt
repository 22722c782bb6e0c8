/*
 * Builds the transaction history destination by handing the shared AppViewModel and a back handler
 * to TransactionHistoryScreen.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.ui.screens.TransactionHistoryScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

/** Displays the transaction history screen with back navigation. */
internal class TransactionHistoryRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The handler pops one entry. If nothing can be popped, the Boolean result is ignored and
        // no fallback runs, unlike the Wallet switch in AddMoneyRoute.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        TransactionHistoryScreen(viewModel = viewModel, onBack = onBack)
    }
}
