/*
 * Wraps the support chat screen as a navigation destination's composable content, passing it the
 * shared view model and a back action.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormerio.app.ui.screens.SupportChatScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

internal class SupportChatDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        SupportChatScreen(
            viewModel = viewModel,
            onBack = { navController.popBackStack() },
        )
    }
}
