/*
 * Hosts the profile screen and maps each menu action to a callback. Most actions push a fixed
 * route on the shared nav controller, logout goes to the view model, and the wallet and WhatsApp
 * actions use callbacks from the caller. Each lambda is remembered against what it captures, so
 * recompositions pass the same instances to the screen.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.ProfileScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

internal class ProfileDestination(
    private val viewModel: AppViewModel,
    private val onNavigateWalletTab: () -> Unit,
    private val navController: NavHostController,
    private val onOpenWhatsApp: () -> Unit
) {
    @Composable
    fun Content(@Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry) {
        // These pushes set no popUpTo or single-top options, unlike the wallet path in match
        // detail, so each one adds a new entry above Profile.
        val onNavigateLeaderboard = remember(navController) { { navController.navigate(Screen.Leaderboard.route) } }
        val onNavigateReferral = remember(navController) { { navController.navigate(Screen.Referral.route) } }
        val onNavigateSettings = remember(navController) { { navController.navigate(Screen.Settings.route) } }
        val onNavigateMyProfile = remember(navController) { { navController.navigate(Screen.MyProfile.route) } }
        val onNavigateTransactionHistory = remember(navController) { { navController.navigate(Screen.TransactionHistory.route) } }
        val onNavigateNotifications = remember(navController) { { navController.navigate(Screen.Notifications.route) } }
        val onNavigateChallenges = remember(navController) { { navController.navigate(Screen.Challenges.route) } }
        val onPrivacyPolicy = remember(navController) { { navController.navigate(Screen.PrivacyPolicy.route) } }
        val onTermsConditions = remember(navController) { { navController.navigate(Screen.TermsConditions.route) } }
        val onAppDeveloper = remember(navController) { { navController.navigate(Screen.AppDeveloper.route) } }
        // Keyed on the view model instead of the controller, because this lambda only calls logout
        // and does not navigate.
        val onLogout = remember(viewModel) { { viewModel.logout() } }
        // The trailing Unit keeps the Boolean from popBackStack out of the lambda's result.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        ProfileScreen(
            viewModel = viewModel,
            onNavigateWallet = onNavigateWalletTab,
            onNavigateLeaderboard = onNavigateLeaderboard,
            onNavigateReferral = onNavigateReferral,
            onNavigateSettings = onNavigateSettings,
            onNavigateMyProfile = onNavigateMyProfile,
            onNavigateTransactionHistory = onNavigateTransactionHistory,
            onNavigateNotifications = onNavigateNotifications,
            onNavigateChallenges = onNavigateChallenges,
            onOpenWhatsApp = onOpenWhatsApp,
            onPrivacyPolicy = onPrivacyPolicy,
            onTermsConditions = onTermsConditions,
            onAppDeveloper = onAppDeveloper,
            onLogout = onLogout,
            onBack = onBack
        )
    }
}
