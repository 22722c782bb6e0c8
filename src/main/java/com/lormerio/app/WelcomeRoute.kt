/*
 * Shows the welcome screen; its buttons push the login or the registration route.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.WelcomeScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun WelcomeRoute(@Suppress("UNUSED_PARAMETER") viewModel: AppViewModel, navController: NavHostController) {
    WelcomeScreen(
        onLogin = { navController.navigate(Screen.Login.route) },
        onSignUp = { navController.navigate(Screen.Register.route) }
    )
}
