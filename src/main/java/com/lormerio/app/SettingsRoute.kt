/*
 * Builds the settings destination. Unlike the other routes, it takes no view model and gives
 * SettingsScreen only a back handler.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.ui.screens.SettingsScreen

/** Displays settings with back navigation. */
internal class SettingsRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Pops one back-stack entry. When nothing can be popped, the result is dropped and no
        // fallback runs.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        SettingsScreen(onBack = onBack)
    }
}
