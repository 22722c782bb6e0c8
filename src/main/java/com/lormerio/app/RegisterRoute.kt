/*
 * Connects the registration screen to navigation, handing it callbacks that open the login, terms
 * and privacy destinations.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.RegisterScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun RegisterRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
) {
    // Each callback is remembered per navController, so recompositions pass the same lambda
    // instances to RegisterScreen unless the controller changes.
    val onLogin = remember(navController) { { navController.navigate(Screen.Login.route) } }
    val onTermsConditions = remember(navController) { { navController.navigate(Screen.TermsConditions.route) } }
    val onPrivacyPolicy = remember(navController) { { navController.navigate(Screen.PrivacyPolicy.route) } }
    RegisterScreen(
        viewModel = viewModel,
        onNavigateToLogin = onLogin,
        onNavigateToTerms = onTermsConditions,
        onNavigateToPrivacy = onPrivacyPolicy,
    )
}
