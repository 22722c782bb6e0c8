/*
 * Shows developer information only while the view model marks it visible, and leaves the
 * destination once it is hidden.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormerio.app.ui.screens.AppDeveloperScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

import androidx.compose.runtime.collectAsState

class AppDeveloperDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Runs once each time this destination enters composition.
        LaunchedEffect(Unit) { viewModel.refreshDeveloperText() }
        val developerInfo = viewModel.developerInfo.collectAsState().value
        // Reruns whenever the flag flips, and a hidden state pops this entry rather than leave a
        // blank page.
        LaunchedEffect(developerInfo.visible) {
            if (!developerInfo.visible) {
                navController.popBackStack()
            }
        }
        // Nothing is drawn while hidden, before the pop completes.
        if (developerInfo.visible) {
            AppDeveloperScreen(
                info = developerInfo,
                onBack = { navController.popBackStack() }
            )
        }
    }
}
