/*
 * Renders the offers destination by passing OffersScreen the view model, the wallet-tab and chat
 * callbacks from the constructor, and one locally built callback that opens a URL supplied by the
 * screen.
 */
package com.lormerio.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.lormerio.app.ui.screens.OffersScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

internal class OffersRoute(
    private val viewModel: AppViewModel,
    private val context: Context,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenWhatsApp: () -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Remembered per context so the lambda stays stable across recompositions; a blank url is
        // ignored, and any other value is parsed and opened with an ACTION_VIEW intent.
        val onOpenWhatsAppDynamic = remember(context) {
            { url: String ->
                if (url.isNotBlank()) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
        OffersScreen(
            viewModel = viewModel,
            onOpenWhatsAppDynamic = onOpenWhatsAppDynamic,
            onNavigateWalletTab = onNavigateWalletTab,
            onOpenWhatsApp = onOpenWhatsApp
        )
    }
}
