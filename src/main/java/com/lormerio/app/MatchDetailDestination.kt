/*
 * Shows the detail screen for the match whose id comes from the back-stack entry, and wires the
 * screen's callbacks to the shared nav controller. Each callback is remembered against the values
 * it captures, so recompositions pass the same lambda until those keys change.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.MatchDetailScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

internal class MatchDetailDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun Content(@Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument bundle or key gives an empty id instead of null.
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
        // popBackStack returns a Boolean; the trailing Unit makes the lambda return Unit.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onNavigateJoin = remember(navController, matchId) { { navigateToJoin(navController, matchId) } }
        val onNavigateWallet = remember(navController) {
            {
                // Pops the entries above Home, saving their state, and launchSingleTop avoids
                // stacking a second Wallet on top.
                navController.navigate(Screen.Wallet.route) {
                    popUpTo(Screen.Home.route) { saveState = true }
                    launchSingleTop = true
                }
            }
        }
        val onAddMoney = remember(navController) { { navController.navigate(Screen.AddMoney.route) } }
        MatchDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onBack = onBack,
            onNavigateToJoin = onNavigateJoin,
            onNavigateToWallet = onNavigateWallet,
            onNavigateToAddCoins = onAddMoney
        )
    }
}
