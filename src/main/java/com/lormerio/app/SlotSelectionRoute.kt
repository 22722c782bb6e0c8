/*
 * Shows slot selection for the match named by the matchId argument, and forwards the chosen slot
 * numbers to the join confirmation route.
 */
package com.lormerio.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.SlotSelectionScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
internal fun SlotSelectionRoute(
    viewModel: AppViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    // matchId is a remember key, so the callback is rebuilt when the entry's match changes instead
    // of navigating with a stale id.
    val onSlotsSelected = remember(navController, matchId) {
        { slots: List<Int> -> navController.navigate(Screen.JoinConfirm.createRoute(matchId, slots)) }
    }
    SlotSelectionScreen(
        viewModel = viewModel,
        matchId = matchId,
        onBack = onBack,
        onSlotsSelected = onSlotsSelected,
    )
}
