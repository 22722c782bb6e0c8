/*
 * Shows the games of one hub, read from the back stack entry's hubId argument, with back
 * navigation and a tap that opens that game's matches.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.HubGamesScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun HubGamesRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // A missing hubId argument becomes an empty string rather than null, so HubGamesScreen always
    // receives a String.
    val hubId = backStackEntry.arguments?.getString("hubId") ?: ""
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val onGameClick = remember(navController) {
        { gameId: String -> navController.navigate(Screen.Matches.createRoute(gameId)) }
    }
    HubGamesScreen(
        viewModel = viewModel,
        hubId = hubId,
        onBack = onBack,
        onGameClick = onGameClick,
    )
}
