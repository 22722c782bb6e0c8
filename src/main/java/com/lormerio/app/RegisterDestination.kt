/*
 * Shows the registration form, whose login link moves to login; the terms and privacy links open
 * their legal screens on top of the form.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.RegisterScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

class RegisterDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        RegisterScreen(
            viewModel = viewModel,
            onNavigateToLogin = {
                navController.navigate(Screen.Login.route) {
                    // Removing the register entry itself means going back from login cannot return
                    // to the form.
                    popUpTo(Screen.Register.route) { inclusive = true }
                }
            },
            onNavigateToTerms = { navController.navigate(Screen.TermsConditions.route) },
            onNavigateToPrivacy = { navController.navigate(Screen.PrivacyPolicy.route) }
        )
    }
}
