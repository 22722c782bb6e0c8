/*
 * Shows the terms and conditions as a legal document screen, reading its text from an observed
 * settings map and falling back to a fixed paragraph.
 */
package com.lormerio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lormerio.app.ui.screens.LegalDocumentScreen

class TermsConditionsDestination(
    private val navController: NavHostController,
    private val settings: State<Map<String, String>>
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing key becomes an empty string, so both a missing value and a blank one show the
        // default text.
        val termsText = settings.value["terms_text"].orEmpty().ifBlank {
            "Fair play is required in all tournaments. Coins are for in-app use only. Admin decisions on disputes are final."
        }
        LegalDocumentScreen(
            title = "Terms & Conditions",
            content = termsText,
            onBack = { navController.popBackStack() }
        )
    }
}
