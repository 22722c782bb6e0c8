/*
 * Renders the chats and support destination, giving ChatsSupportScreen one callback that returns
 * to Home as a top-level tab and two callbacks that push the support chat and community routes
 * onto the controller.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.ChatsSupportScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

internal class ChatsSupportRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val navigateToHome = remember(navController) {
            {
                // Pops every entry above Home, the root of the logged-in back stack, while saving
                // their state, skips adding Home if it is already on top, and restores any state
                // saved earlier for Home, so repeated taps never stack duplicate Home entries.
                navController.navigate(Screen.Home.route) {
                    popUpTo(Screen.Home.route) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            }
        }
        val onOpenSupportChat = remember(navController) {
            { navController.navigate(Screen.SupportChat.route) }
        }
        val onOpenCommunity = remember(navController) {
            { navController.navigate(Screen.Community.route) }
        }
        ChatsSupportScreen(
            viewModel = viewModel,
            onNavigateHome = navigateToHome,
            onOpenSupportChat = onOpenSupportChat,
            onOpenCommunity = onOpenCommunity
        )
    }
}
