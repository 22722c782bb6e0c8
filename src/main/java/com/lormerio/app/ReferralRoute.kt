/*
 * Builds the referral destination. It observes the view model's current user and passes only that
 * user's referral code, not the view model, to ReferralScreen.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.ui.screens.ReferralScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

/** Displays the referral screen for the current user's code with back navigation. */
internal class ReferralRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // collectAsState subscribes to currentUser, so any user change recomposes this route and
        // refreshes the code.
        val user by viewModel.currentUser.collectAsState()
        // A null user or a null referralCode becomes an empty string, so ReferralScreen always
        // receives a non-null code.
        val code = user?.referralCode.orEmpty()
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        ReferralScreen(referralCode = code, onBack = onBack)
    }
}
