/*
 * Renders the home destination of the navigation graph by turning its constructor dependencies
 * into the callbacks HomeScreen expects. Navigation callbacks push routes from Screen onto the
 * shared NavHostController, and link callbacks start an ACTION_VIEW activity through the held
 * Context. Each lambda is remembered against the objects it captures, so recompositions give
 * HomeScreen the same instances until the controller, the settings holder or the context changes.
 */
package com.lormerio.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.screens.HomeScreen
import com.lormerio.app.ui.viewmodel.AppViewModel

internal class HomeRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onOpenWhatsApp: () -> Unit,
    private val onOpenTelegram: () -> Unit,
    private val settings: State<Map<String, String>>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Remembered per controller so HomeScreen receives a stable lambda across recompositions;
        // a different controller yields a new lambda that navigates on that controller.
        val onNavigateDynamicGames = remember(navController) {
            {
                navController.navigate(Screen.Games.route)
            }
        }
        // The hub id goes through HubGames.createRoute, which builds the concrete route string;
        // the Matches and MatchDetail callbacks below follow the same pattern with their own ids.
        val onOpenDynamicGamesWithHub = remember(navController) {
            { hubId: String ->
                navController.navigate(Screen.HubGames.createRoute(hubId))
            }
        }
        val onNavigateMatchesWidget = remember(navController) {
            { gameId: String ->
                navController.navigate(Screen.Matches.createRoute(gameId))
            }
        }
        val onNavigateWallet = remember(navController) {
            {
                navController.navigate(Screen.Wallet.route)
            }
        }
        // Keyed on the State holder rather than its value: the map is read only when the callback
        // runs, so a settings change is seen on the next tap without recreating the lambda. A
        // missing or blank instagram_url falls back to the fixed profile URL.
        val onOpenInstagram = remember(settings, context) {
            {
                val url = settings.value["instagram_url"]
                    ?.takeIf { it.isNotBlank() } ?: "https://instagram.com/sample_profile"
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        // Same lookup as above, but for youtube_url; for example, a stored value of "  " is blank,
        // so the fixed channel URL is opened instead.
        val onOpenYouTube = remember(settings, context) {
            {
                val url = settings.value["youtube_url"]
                    ?.takeIf { it.isNotBlank() } ?: "https://youtube.com/@sample_channel"
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        val onNavigateOffers = remember(navController) {
            {
                navController.navigate(Screen.Offers.route)
            }
        }
        val onNavigateMatchDetail = remember(navController) {
            { matchId: String ->
                navController.navigate(Screen.MatchDetail.createRoute(matchId))
            }
        }
        // The received string is parsed as a URI exactly as given; only an empty or
        // whitespace-only value is replaced by the fixed channel URL.
        val onOpenYoutubeLink = remember(context) {
            { videoId: String ->
                val url = videoId.ifBlank { "https://youtube.com/@sample_channel" }
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        // Unlike the other link callbacks, this one has no fallback: a blank link simply does
        // nothing.
        val onOpenLormerioTv = remember(context) {
            { link: String ->
                if (link.isNotBlank()) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }
        }
        val onNavigateAnnouncements = remember(navController) {
            {
                navController.navigate(Screen.Announcements.route)
            }
        }
        HomeScreen(
            viewModel = viewModel,
            onNavigateToGames = onNavigateDynamicGames,
            onNavigateToHub = onOpenDynamicGamesWithHub,
            onNavigateToMatches = onNavigateMatchesWidget,
            onNavigateToWallet = onNavigateWallet,
            onOpenWhatsApp = onOpenWhatsApp,
            onOpenTelegram = onOpenTelegram,
            onOpenInstagram = onOpenInstagram,
            onOpenYoutube = onOpenYouTube,
            onNavigateToOffers = onNavigateOffers,
            onNavigateToMatchDetail = onNavigateMatchDetail,
            onWatchLive = onOpenYoutubeLink,
            onOpenLink = onOpenLormerioTv,
            onNavigateToAnnouncements = onNavigateAnnouncements
        )
    }
}
