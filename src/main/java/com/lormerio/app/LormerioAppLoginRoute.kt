/*
 * Shows the login screen with the shared view model; its only navigation is opening the
 * registration route, pushed on top of login.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.LoginScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun LormerioAppLoginRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
) {
    LoginScreen(
        viewModel = viewModel,
        onNavigateToRegister = { navController.navigate(Screen.Register.route) }
    )
}
