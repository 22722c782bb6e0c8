/*
 * Hosts the Compose UI: on creation the activity turns on edge-to-edge drawing, then shows
 * LormerioApp wrapped in LormerioTheme.
 */
package com.lormerio.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lormerio.app.navigation.BottomNavItem
import com.lormerio.app.navigation.Screen
import com.lormerio.app.ui.components.ClashyBottomBar
import com.lormerio.app.ui.components.ClashySnackbarHost
import com.lormerio.app.ui.components.SplashLoadingScreen
import com.lormerio.app.ui.components.showClashySnackbar
import com.lormerio.app.ui.screens.APP_VERSION
import com.lormerio.app.ui.screens.ChallengesScreen
import com.lormerio.app.ui.screens.ForceUpdateScreen
import com.lormerio.app.ui.screens.MaintenanceScreen
import com.lormerio.app.ui.theme.LormerioTheme
import com.lormerio.app.ui.viewmodel.AppViewModel
import com.lormerio.app.util.AppVersion
import com.lormerio.app.util.MaintenanceUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so the content draws behind the system bars from its first
        // layout.
        enableEdgeToEdge()
        setContent {
            LormerioTheme {
                LormerioApp()
            }
        }
    }
}

/*
 * Root Compose screen of the app, run in stages: a splash until the view model reports the auth
 * check done, then a maintenance screen or a forced-update screen when the server settings call
 * for one, and only then the navigation host with its overlaid bottom bar. One AppViewModel is
 * shared by every route, and its settings map drives maintenance, updates and the external
 * support, WhatsApp and Telegram links. Data is refreshed on every resume and by a timed loop
 * while logged in. The helpers at the end start and confirm a match join, open external links and
 * switch bottom tabs so each tab keeps its own back stack.
 */
@Composable
fun LormerioApp() {
    val viewModel: AppViewModel = viewModel()
    val context = LocalContext.current

    // The runtime notification permission only exists from Android 13, so older versions skip the
    // request entirely; the result callback is empty, so a denial changes nothing in the app.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val permLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {}
        // Keyed on Unit, so the permission check runs once when this composable first enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    val authChecked by viewModel.authChecked.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val settings by viewModel.settings.collectAsState()
    // The destinations that read settings lazily take them as State, which follows each new map.
    val settingsState = rememberUpdatedState(settings)

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old one is
    // removed in onDispose instead of staying registered.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Every return to the foreground pulls fresh settings and inbox counts, so
                // maintenance or update flags set while the app was in the background take effect
                // on resume.
                viewModel.refreshSettings()
                viewModel.loadInboxCounts()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Nothing below, including the navigation graph, is built until the auth state is known, so
    // startDestination is chosen from a settled isLoggedIn.
    if (!authChecked) {
        SplashLoadingScreen()
        return
    }

    val maintenanceActive = MaintenanceUtil.isActive(settings)
    // Periodic refresh of inbox counts, session and settings while logged in
    LaunchedEffect(isLoggedIn) {
        // The effect is keyed on isLoggedIn, so logging out cancels the running loop and this
        // early return keeps a new one from starting.
        if (!isLoggedIn) return@LaunchedEffect
        // One pass takes 45 seconds: inbox counts load 12 seconds in, then session and settings 33
        // seconds later, so each call repeats every 45 seconds, offset from the others.
        while (true) {
            delay(12_000)
            viewModel.loadInboxCounts()
            delay(33_000)
            viewModel.refreshSession()
            viewModel.refreshSettings()
        }
    }
    if (maintenanceActive) {
        MaintenanceScreen(
            message = settings["maintenance_message"].orEmpty(),
            scheduleHint = MaintenanceUtil.formatWindow(settings),
            onRetry = { viewModel.refreshSettings() }
        )
        return
    }

    // Only the exact string "1" turns the forced update on; a missing key or any other value lets
    // the app through.
    val forceUpdateEnabled = settings["force_update_enabled"] == "1"
    val minVersion = settings["min_required_version"].orEmpty()
    // The running version is APP_VERSION, and a blank minimum is also shown as that version on
    // the update screen.
    if (forceUpdateEnabled && AppVersion.isUpdateRequired(APP_VERSION, minVersion)) {
        ForceUpdateScreen(
            versionName = minVersion.ifBlank { APP_VERSION },
            releaseDate = settings["update_released_on"].orEmpty(),
            changelog = settings["update_changelog"].orEmpty(),
            downloadUrl = settings["update_download_url"].orEmpty()
        )
        return
    }

    // Remembered once, so a later login or logout does not change the graph's start; the redirect
    // effect further down moves the user instead.
    val startDestination = remember {
        if (isLoggedIn) Screen.Home.route else Screen.Register.route
    }
    val navController = rememberNavController()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val toast by viewModel.toastMessage.collectAsState()
    // Keyed on the message itself: after it is shown, clearing it sets the value to null, which
    // restarts the effect and ends at the null return.
    LaunchedEffect(toast) {
        val msg = toast ?: return@LaunchedEffect
        showClashySnackbar(snackbarHostState, msg)
        viewModel.clearAppToast()
    }

    val supportUnread by viewModel.supportUnread.collectAsState()
    val communityUnread by viewModel.communityUnread.collectAsState()
    val bottomRoutes = BottomNavItem.entries.map { it.route }
    // The ChatsSupport route is left out on purpose, so it has no bottom bar even though it is one
    // of the tab routes.
    val showBottomBar = currentRoute in bottomRoutes &&
        currentRoute != Screen.ChatsSupport.route

    val onOpenSupport: () -> Unit = {
        openExternalUrl(
            viewModel,
            context,
            settings["support_url"].orEmpty(),
            "Customer support is not set yet."
        )
    }

    fun openWhatsApp() {
        val raw = (settings["whatsapp_channel_url"] ?: "").trim()
        val fallback = (settings["whatsapp_number"] ?: "").trim()
        val url = when {
            raw.isNotBlank() -> raw
            fallback.isNotBlank() ->
                "https://wa.me/${fallback.filter { it.isDigit() }}"
            else -> ""
        }
        openExternalUrl(viewModel, context, url, "WhatsApp link is not set yet.")
    }

    fun openTelegram() {
        openExternalUrl(
            viewModel,
            context,
            settings["telegram_url"].orEmpty(),
            "Telegram link is not set yet."
        )
    }

    // Holds the same routes as bottomRoutes, remembered as a set because switchBottomTab tests
    // membership in it on every pop.
    val tabRoutes = remember { BottomNavItem.entries.map { it.route }.toSet() }
    val navigateBottomTabBar: (String) -> Unit = { route ->
        navController.switchBottomTab(tabRoutes, route)
    }
    val navigateWalletTab: () -> Unit = {
        navController.switchBottomTab(tabRoutes, Screen.Wallet.route)
    }

    // Set by the first back press on a tab screen and reset once the snackbar call returns; the
    // second press only exits while it is still true.
    var exitPending by remember { mutableStateOf(false) }
    val authScreens = setOf(Screen.Welcome.route, Screen.Login.route, Screen.Register.route)
    // The sign-up form links the legal pages, so a logged-out user may stay on them too.
    val loggedOutScreens = authScreens + Screen.TermsConditions.route + Screen.PrivacyPolicy.route

    // Keep the user on the auth screens when logged out and off them when logged in
    LaunchedEffect(isLoggedIn, currentRoute) {
        // Navigation errors are swallowed below, so a failed redirect leaves the user where they
        // are until the route or login state changes again.
        if (!authChecked) return@LaunchedEffect
        // A logged-in user on Welcome, Login or Register is sent to Home, with everything up to
        // and including the start destination removed, so back cannot return to an auth screen.
        if (isLoggedIn && currentRoute in authScreens) {
            try {
                navController.navigate(Screen.Home.route) {
                    popUpTo(startDestination) { inclusive = true }
                    launchSingleTop = true
                }
            } catch (_: Exception) {
            }
        } else if (!isLoggedIn && currentRoute != null && currentRoute !in loggedOutScreens) {
            try {
                navController.navigate(Screen.Register.route) {
                    popUpTo(startDestination) { inclusive = true }
                    launchSingleTop = true
                }
            } catch (_: Exception) {
            }
        }
    }

    // On a tab screen, a second back press finishes the activity
    BackHandler(enabled = showBottomBar) {
        // The second press ends the activity only when the context is a ComponentActivity;
        // otherwise the cast gives null and nothing happens.
        if (exitPending) {
            (context as? ComponentActivity)?.finish()
        } else {
            exitPending = true
            // The flag resets in the same coroutine right after showClashySnackbar, so the window
            // for a second press lasts as long as that call runs.
            scope.launch {
                showClashySnackbar(snackbarHostState, "Press back again to exit")
                exitPending = false
            }
        }
    }

    // Auth screens enable neither handler, so back on them gets the system's default behavior.
    BackHandler(enabled = !showBottomBar && currentRoute !in authScreens) {
        navController.popBackStack()
    }

    Box(Modifier.fillMaxSize()) {
    // The bottom bar slot is left empty and window insets are zeroed; the bar is drawn over the
    // content in the enclosing Box and padding is applied by hand.
    Scaffold(
        bottomBar = {},
        snackbarHost = {
            ClashySnackbarHost(
                snackbarHostState,
                bottomPadding = if (showBottomBar) 64.dp else 48.dp
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { _ ->
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (showBottomBar) {
                        // On tab screens the content is lifted 70dp above the navigation bar so
                        // the overlaid bottom bar does not cover it.
                        Modifier
                            .navigationBarsPadding()
                            .padding(bottom = 70.dp)
                    } else {
                        Modifier.navigationBarsPadding()
                    }
                )
        ) {
                composable(Screen.Welcome.route) {
                    WelcomeRoute(viewModel = viewModel, navController = navController)
                }
                composable(Screen.Login.route) {
                    LormerioAppLoginRoute(viewModel = viewModel, navController = navController)
                }
                composable(Screen.Register.route) {
                    RegisterRoute(viewModel = viewModel, navController = navController)
                }
                composable(Screen.Home.route) {
                    HomeRoute(
                        viewModel = viewModel,
                        navController = navController,
                        onOpenWhatsApp = { openWhatsApp() },
                        onOpenTelegram = { openTelegram() },
                        settings = settingsState,
                        context = context
                    )(this, it)
                }
                composable(Screen.Offers.route) {
                    OffersRoute(
                        viewModel = viewModel,
                        context = context,
                        onNavigateWalletTab = navigateWalletTab,
                        onOpenWhatsApp = { openWhatsApp() }
                    )(this, it)
                }
                composable(Screen.ChatsSupport.route) {
                    ChatsSupportRoute(viewModel = viewModel, navController = navController)(this, it)
                }
                composable(Screen.SupportChat.route) { SupportChatDestination(viewModel, navController)(this, it) }
                composable(Screen.Community.route) { CommunityDestination(viewModel, navController)(this, it) }
                composable(Screen.Announcements.route) { AnnouncementsDestination(viewModel, navController)(this, it) }
                composable(Screen.Games.route) {
                    GamesRoute(viewModel = viewModel, navController = navController)
                }
                // Route arguments are declared as strings; helpers such as confirmJoin below
                // convert them to numbers themselves where needed.
                composable(
                    Screen.HubGames.route,
                    arguments = listOf(navArgument("hubId") { type = NavType.StringType })
                ) {
                    HubGamesRoute(viewModel = viewModel, navController = navController, backStackEntry = it)
                }
                composable(
                    Screen.JoinSlot.route,
                    arguments = listOf(navArgument("matchId") { type = NavType.StringType })
                ) {
                    SlotSelectionRoute(viewModel = viewModel, navController = navController, backStackEntry = it)
                }
                // The chosen slots reach this destination as one string argument next to matchId.
                composable(
                    Screen.JoinConfirm.route,
                    arguments = listOf(
                        navArgument("matchId") { type = NavType.StringType },
                        navArgument("slots") { type = NavType.StringType }
                    )
                ) {
                    LormerioAppJoinConfirmRoute(viewModel = viewModel, navController = navController, backStackEntry = it)
                }
                composable(
                    Screen.Matches.route,
                    arguments = listOf(navArgument("gameId") { type = NavType.StringType })
                ) {
                    LormerioAppMatchesRoute(viewModel = viewModel, navController = navController, backStackEntry = it)
                }
                composable(
                    Screen.MatchResultDetail.route,
                    arguments = listOf(navArgument("matchId") { type = NavType.StringType })
                ) {
                    LormerioAppMatchResultDetailRoute(viewModel = viewModel, navController = navController, backStackEntry = it)
                }
                composable(
                    Screen.MatchDetail.route,
                    arguments = listOf(navArgument("matchId") { type = NavType.StringType })
                ) {
                    MatchDetailDestination(viewModel = viewModel, navController = navController).Content(this, it)
                }
                composable(Screen.Leaderboard.route) {
                    LeaderboardDestination(
                        viewModel = viewModel,
                        navController = navController,
                        onNavigateWalletTab = navigateWalletTab,
                        onOpenWhatsApp = { openWhatsApp() }
                    ).Content(this, it)
                }
                composable(Screen.Profile.route) {
                    ProfileDestination(
                        viewModel = viewModel,
                        onNavigateWalletTab = navigateWalletTab,
                        navController = navController,
                        onOpenWhatsApp = { openWhatsApp() }
                    ).Content(this, it)
                }
                composable(Screen.PrivacyPolicy.route) {
                    LegalPrivacyDestination(navController = navController, settingsState = settingsState).Content(this, it)
                }
                composable(Screen.TermsConditions.route) {
                    with(TermsConditionsDestination(navController = navController, settings = settingsState)) { invoke(it) }
                }
                composable(Screen.AppDeveloper.route) {
                    with(AppDeveloperDestination(viewModel = viewModel, navController = navController)) { invoke(it) }
                }
                composable(Screen.Wallet.route) {
                    with(
                        WalletDestination(
                            viewModel = viewModel,
                            navController = navController,
                            onOpenWhatsApp = { openWhatsApp() }
                        )
                    ) { invoke(it) }
                }
                composable(Screen.AddMoney.route) {
                    AddMoneyRoute(
                        viewModel = viewModel,
                        navController = navController,
                        tabRoutes = tabRoutes
                    )(this, it)
                }
                composable(Screen.Withdraw.route) {
                    WithdrawRoute(viewModel = viewModel, navController = navController)(this, it)
                }
                composable(Screen.TransactionHistory.route) {
                    TransactionHistoryRoute(viewModel = viewModel, navController = navController)(this, it)
                }
                composable(Screen.Notifications.route) {
                    NotificationsRoute(viewModel = viewModel, navController = navController)(this, it)
                }
                composable(Screen.Referral.route) {
                    ReferralRoute(viewModel = viewModel, navController = navController)(this, it)
                }
                composable(Screen.Settings.route) {
                    SettingsRoute(navController = navController)(this, it)
                }
                composable(Screen.MyProfile.route) {
                    MyProfileRoute(viewModel = viewModel, navController = navController)(this, it)
                }
                composable(Screen.Challenges.route) {
                    ChallengesScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
                }
        }
    }

        if (showBottomBar) {
            // Aligned to the bottom of the Box and raised with zIndex 20 so it draws above the
            // NavHost; its badge is the sum of the support and community unread counts.
            ClashyBottomBar(
                currentRoute = currentRoute,
                onNavigate = navigateBottomTabBar,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .zIndex(20f),
                chatUnread = supportUnread + communityUnread
            )
        }
    }
}

/**
 * Builds the JoinSlot route from the match id and pushes it on top of the current back stack.
 */
internal fun navigateToJoin(
    navController: NavHostController,
    matchId: String
) {
    navController.navigate(Screen.JoinSlot.createRoute(matchId))
}

internal fun confirmJoin(
    viewModel: AppViewModel,
    matchId: String,
    slots: List<Int>,
    players: List<String>
) {
    // A match id that is not an integer, such as "abc", makes toIntOrNull return null, so
    // joinMatch is never called and nothing is reported; "12" joins match 12.
    matchId.toIntOrNull()?.let { id ->
        viewModel.joinMatch(id, slots, players)
    }
}

/**
 * Blank or whitespace-only input shows emptyMessage as a toast; otherwise the trimmed URL is
 * opened with an ACTION_VIEW intent.
 */
private fun openExternalUrl(
    viewModel: AppViewModel,
    context: Context,
    raw: String,
    emptyMessage: String
) {
    val url = raw.trim()
    if (url.isBlank()) {
        viewModel.showAppToast(emptyMessage)
        return
    }
    // Any exception from startActivity, such as when no app can handle the URL, is caught and
    // dropped, so a failed launch shows the user nothing.
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/**
 * Switches to a bottom tab so that each tab's back stack is saved and restored rather than piled
 * onto the current one.
 */
internal fun NavHostController.switchBottomTab(
    tabRoutes: Set<String>,
    route: String
) {
    // Pop back to a tab screen first, at most ten times
    var safety = 0
    // Pops until the current destination is a tab route; the loop also stops after ten pops or as
    // soon as popBackStack returns false because nothing is left to pop.
    while (currentDestination?.route !in tabRoutes && safety < 10 && popBackStack()) {
        safety++
    }
    // Already on the requested tab after the pops, so a new navigation is not needed.
    if (currentDestination?.route == route) return
    try {
        navigate(route) {
            // Popping to Home, the root of every logged-in back stack (the graph's start is
            // Register for a user who signed in this session), with saveState and restoreState
            // keeps one entry per tab and brings back the tab's earlier screens when reopened.
            popUpTo(Screen.Home.route) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    } catch (_: Exception) {
        // If the state-saving navigation throws, this falls back to a plain single-top navigation,
        // which does not save or restore the tab's back stack.
        navigate(route) { launchSingleTop = true }
    }
}
