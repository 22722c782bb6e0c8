/*
 * Shows the result details for the match id read from the navigation arguments, with back popping
 * the stack.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormerio.app.ui.screens.MatchResultDetailScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun LormerioAppMatchResultDetailRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // A missing argument becomes an empty string rather than null.
    val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
    MatchResultDetailScreen(
        viewModel = viewModel,
        matchId = matchId,
        onBack = { navController.popBackStack() }
    )
}
