/*
 * Builds the notifications destination by giving NotificationsScreen the shared AppViewModel and a
 * back handler.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.ui.screens.NotificationsScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

/** Displays the notifications screen with back navigation. */
internal class NotificationsRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Remembered across recompositions, so NotificationsScreen gets the same lambda instance
        // until navController changes. The explicit Unit keeps the return type Unit instead of
        // Boolean.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        NotificationsScreen(viewModel = viewModel, onBack = onBack)
    }
}
