/*
 * Shows the privacy text from the observed settings map in the shared legal document screen, with
 * a back action that pops the stack.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.ui.screens.LegalDocumentScreen

internal class LegalPrivacyDestination(
    private val navController: NavHostController,
    private val settingsState: State<Map<String, String>>
) {
    /**
     * Reading settingsState.value here makes this content recompose when the settings map changes,
     * so updated text appears without navigating again.
     */
    @Composable
    fun Content(@Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry) {
        // Falls back to the default text when the setting is missing or blank.
        val privacyText = (settingsState.value["privacy_text"] ?: "").ifBlank {
            "We protect your data. Only necessary information is stored for gameplay, wallet, and payments. We do not sell your personal data to third parties."
        }
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // The title is fixed; only the body comes from settings.
        LegalDocumentScreen(title = "Privacy Policy", content = privacyText, onBack = onBack)
    }
}
