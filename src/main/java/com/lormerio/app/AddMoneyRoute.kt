/*
 * Builds the Add Money destination: invoke hands AddMoneyScreen the shared AppViewModel and a
 * remembered back handler. Back pops the stack first and switches to the Wallet tab only when the
 * pop fails.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.AddMoneyScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

/** Displays the Add Money screen; back falls back to the Wallet tab when nothing can be popped. */
internal class AddMoneyRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val tabRoutes: Set<String>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onBack = remember(navController, tabRoutes) {
            {
                // popBackStack returns false when no entry was popped, so the Wallet tab switch
                // runs only in that case.
                if (!navController.popBackStack()) {
                    navController.switchBottomTab(tabRoutes, Screen.Wallet.route)
                }
                // The explicit Unit makes the lambda's return type Unit.
                Unit
            }
        }
        AddMoneyScreen(viewModel = viewModel, onBack = onBack)
    }
}
