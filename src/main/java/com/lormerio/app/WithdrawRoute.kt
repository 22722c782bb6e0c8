/*
 * Builds the Withdraw destination by passing the shared AppViewModel and a remembered back handler
 * to WithdrawScreen.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.ui.screens.WithdrawScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

/** Displays the Withdraw screen with back navigation. */
internal class WithdrawRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on navController, so the lambda is rebuilt only when the controller changes. The
        // trailing Unit discards popBackStack's Boolean, so the lambda returns Unit.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        WithdrawScreen(viewModel = viewModel, onBack = onBack)
    }
}
