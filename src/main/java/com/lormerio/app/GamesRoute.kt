/*
 * Shows the games list and navigates to a game's matches when one is tapped.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.GamesScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun GamesRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
) {
    // Keyed on navController so the same lambda survives recompositions; gameId becomes a route
    // via Screen.Matches.createRoute.
    val onGameClick = remember(navController) {
        { gameId: String -> navController.navigate(Screen.Matches.createRoute(gameId)) }
    }
    GamesScreen(viewModel = viewModel, onGameClick = onGameClick)
}
