/*
 * Shows the match list for the game id taken from the navigation arguments and turns the screen's
 * callbacks into navigation: match detail, joining through navigateToJoin, result detail, wallet
 * or back.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.MatchesScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun LormerioAppMatchesRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // A missing argument falls back to "all", which is passed on unchanged as the game id.
    val gameId = backStackEntry.arguments?.getString("gameId") ?: "all"
    MatchesScreen(
        viewModel = viewModel,
        gameId = gameId,
        onNavigateToMatchDetail = { id -> navController.navigate(Screen.MatchDetail.createRoute(id)) },
        onNavigateToJoin = { id -> navigateToJoin(navController, id) },
        onNavigateToMatchResult = { id -> navController.navigate(Screen.MatchResultDetail.createRoute(id)) },
        onNavigateToWallet = { navController.navigate(Screen.Wallet.route) },
        onBack = { navController.popBackStack() }
    )
}
