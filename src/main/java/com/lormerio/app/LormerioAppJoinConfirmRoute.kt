/*
 * Turns the match id and the comma-separated slot list from the navigation arguments into inputs
 * for the join confirmation screen, and maps the screen's callbacks to navigation and view-model
 * calls; confirming clears any earlier error before calling confirmJoin.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.JoinConfirmScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun LormerioAppJoinConfirmRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
    val slotsStr = backStackEntry.arguments?.getString("slots") ?: ""
    // Entries that are not integers are dropped, so "3, x,5" yields [3, 5] and an empty argument
    // yields an empty list.
    val slots = slotsStr.split(",").mapNotNull { s -> s.trim().toIntOrNull() }

    JoinConfirmScreen(
        viewModel = viewModel,
        matchId = matchId,
        slotNumbers = slots,
        onBack = { navController.popBackStack() },
        onNavigateToAddCoins = { navController.navigate(Screen.AddMoney.route) },
        onConfirmJoin = { s, n ->
            viewModel.clearError()
            confirmJoin(viewModel, matchId, s, n)
        },
        onJoined = {
            matchId.toIntOrNull()?.let { id -> viewModel.loadMatchDetail(id) }
            navController.navigate(Screen.JoinSlot.createRoute(matchId)) {
                // The inclusive pop together with single-top leaves only one slot-picker entry for
                // this match on top of the stack.
                popUpTo(Screen.JoinSlot.createRoute(matchId)) { inclusive = true }
                launchSingleTop = true
            }
        }
    )
}
