/*
 * Shows the matches for one game, or for every game when the id is "all", split into live,
 * upcoming and completed groups. MatchesScreen collects the view model's state flows, filters them
 * down to the game, and passes the filtered lists and the selected tab index to the tab content.
 * MatchEmptyState draws a centered placeholder with an icon, title and subtitle. Matches are
 * loaded when the screen first composes for a game id and again on pull-to-refresh, both through
 * loadMatchesForGame.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.MatchStatus
import com.lormerio.app.ui.components.MatchStatusSegmentedTabs
import com.lormerio.app.ui.components.PullRefreshLayout
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
fun MatchesScreen(
    viewModel: AppViewModel,
    gameId: String,
    onNavigateToMatchDetail: (String) -> Unit,
    onNavigateToJoin: (String) -> Unit,
    onNavigateToMatchResult: (String) -> Unit,
    onNavigateToWallet: () -> Unit,
    onBack: () -> Unit
) {
    val games by viewModel.games.collectAsState()
    val allMatchesList by viewModel.matches.collectAsState()
    val completedMatches by viewModel.completedMatches.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // game is null when no loaded game has this id, as with "all", so the name test in the filter
    // below then compares against a null name.
    val game = games.firstOrNull { it.id == gameId }
    // A match is kept when the screen shows "all", when its gameId equals gameId, or when its game
    // name equals the found game's name ignoring case.
    val gameMatches = allMatchesList.filter {
        gameId == "all" || it.gameId == gameId || it.gameName.equals(game?.name, ignoreCase = true)
    }

    // Starts on tab index 1. Because gameId is the remember key, the choice survives recomposition
    // but resets to 1 whenever a different game is shown.
    var selectedTab by remember(gameId) { mutableIntStateOf(1) }

    // Matches with any status other than LIVE or UPCOMING fall into neither list, so they appear
    // in no tab count.
    val liveMatches = gameMatches.filter { it.status == MatchStatus.LIVE }
    val upcomingMatches = gameMatches.filter { it.status == MatchStatus.UPCOMING }
    // Completed matches come from their own flow and use the same game filter. They are ordered by
    // matchSchedule, newest first, and ties are broken by numeric id, highest first. A non-numeric
    // id counts as 0, so ids "12", "9" and "x" with the same schedule sort as 12, 9, x.
    val gameCompletedMatches = completedMatches
        .filter {
            gameId == "all" || it.gameId == gameId || it.gameName.equals(game?.name, ignoreCase = true)
        }
        .sortedWith(
            compareByDescending<Match> { it.matchSchedule }
                .thenByDescending { it.id.toIntOrNull() ?: 0 },
        )

    // Runs when the screen enters composition and again each time gameId changes, reloading that
    // game's matches.
    LaunchedEffect(gameId) {
        viewModel.loadMatchesForGame(gameId)
    }

    // Zero content insets stop the Scaffold from padding the body for system bars. The top bar
    // applies the status bar inset on its own.
    val scaffoldInsets = WindowInsets(0, 0, 0, 0)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { MatchesTopBarTitle(game) },
                navigationIcon = { BackNavigationIcon(onBack) },
                windowInsets = WindowInsets.statusBars,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        contentWindowInsets = scaffoldInsets,
    ) { scaffoldPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MatchStatusSegmentedTabs(
                selectedTab = selectedTab,
                onTabSelected = { selectedTab = it },
                liveCount = liveMatches.size,
                upcomingCount = upcomingMatches.size,
            )

            // Pulling to refresh calls the same loader as the initial effect. The spinner follows
            // the view model's isRefreshing flow.
            PullRefreshLayout(
                isRefreshing = isRefreshing,
                onRefresh = { viewModel.loadMatchesForGame(gameId) },
                modifier = Modifier.fillMaxSize(),
            ) {
                // All three lists and the error message are passed in, and selectedTab decides
                // which one is shown.
                MatchesTabContent(
                    gameCompletedMatches = gameCompletedMatches,
                    onNavigateToMatchResult = onNavigateToMatchResult,
                    liveMatches = liveMatches,
                    onNavigateToMatchDetail = onNavigateToMatchDetail,
                    onNavigateToJoin = onNavigateToJoin,
                    upcomingMatches = upcomingMatches,
                    selectedTab = selectedTab,
                    errorMessage = errorMessage,
                )
            }
        }
    }
}

/**
 * The icon has a null content description, so it is treated as decorative. The title and subtitle
 * carry the message, centered in a column that fills the available space.
 */
@Composable
internal fun MatchEmptyState(
    icon: ImageVector,
    title: String,
    subtitle: String,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(shape = RoundedCornerShape(20.dp), color = Orange600.copy(alpha = 0.08f)) {
            Icon(icon, null, modifier = Modifier.padding(20.dp).size(40.dp), tint = Orange600)
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            subtitle,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
}
