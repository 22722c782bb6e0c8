/*
 * Builds the profile destination by passing the shared AppViewModel and a back handler to
 * MyProfileScreen.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.ui.screens.MyProfileScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

/** Displays the profile screen with back navigation. */
internal class MyProfileRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // remember, keyed on navController, keeps one handler instance across recompositions. Each
        // call pops a single entry and returns Unit.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        MyProfileScreen(viewModel = viewModel, onBack = onBack)
    }
}
