/*
 * Shows the leaderboard as a pushed screen instead of a tab (isTab = false), passing on the
 * wallet-tab and WhatsApp callbacks it was given and building only its own back action.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.ui.screens.LeaderboardScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

internal class LeaderboardDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenWhatsApp: () -> Unit
) {
    @Composable
    fun Content(@Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry) {
        // Keyed on the controller, so the same back lambda survives recompositions; the trailing
        // Unit drops the Boolean that popBackStack returns.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        LeaderboardScreen(
            viewModel = viewModel,
            isTab = false,
            onBack = onBack,
            onNavigateWalletTab = onNavigateWalletTab,
            onOpenWhatsApp = onOpenWhatsApp
        )
    }
}
