/*
 * Renders the home screen from the view model's state flows: user, balance, game hubs, contests,
 * banners, announcements and the refresh flag. Each flow is collected as Compose state, so any new
 * emission recomposes the parts that read it. Everything sits in one lazy column inside
 * HomeRefreshLayout. No navigation happens here: each tap goes to a callback from the caller, with
 * an id or URL string where one is needed. Two pieces of local state sit beside the flows: a
 * ticker index advanced by a timed effect, and a readiness flag that only ever turns on and
 * controls the showShimmer placeholder.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import compose.icons.TablerIcons
import compose.icons.tablericons.Gift
import compose.icons.tablericons.Refresh
import com.lormerio.app.data.MatchDisplay
import com.lormerio.app.data.model.Match
import com.lormerio.app.ui.components.ClashyMainTopBar
import com.lormerio.app.ui.components.HomeRefreshLayout
import com.lormerio.app.ui.theme.AppBlack
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Gray700
import com.lormerio.app.ui.theme.Gray900
import com.lormerio.app.ui.theme.Orange200
import com.lormerio.app.ui.theme.Orange50
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

import kotlinx.coroutines.delay

/**
 * The many callbacks keep this composable free of navigation and intent logic. Refresh is the only
 * action it starts itself, through viewModel.refreshGamesAndMatches, from both the pull gesture
 * and the contests header button.
 */
@Composable
fun HomeScreen(
    viewModel: AppViewModel,
    onNavigateToGames: () -> Unit,
    onNavigateToHub: (String) -> Unit,
    onNavigateToMatches: (String) -> Unit,
    onNavigateToWallet: () -> Unit,
    onOpenWhatsApp: () -> Unit,
    onOpenTelegram: () -> Unit,
    onOpenInstagram: () -> Unit,
    onOpenYoutube: () -> Unit,
    onNavigateToOffers: () -> Unit,
    onNavigateToMatchDetail: (String) -> Unit,
    onWatchLive: (String) -> Unit,
    onOpenLink: (String) -> Unit,
    onNavigateToAnnouncements: () -> Unit
) {
    val user by viewModel.currentUser.collectAsState()
    val gameHubs by viewModel.gameHubs.collectAsState()
    val myContests by viewModel.myContests.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val homeBanners by viewModel.homeBanners.collectAsState()
    val announcements by viewModel.announcements.collectAsState()
    // Kept in remember so the index survives recomposition. The effect below resets it and
    // advances it, and AnnouncementTickerStrip receives it as its index argument.
    var tickerIndex by remember { mutableIntStateOf(0) }
    // Rotates the announcement ticker every 4.5 seconds while more than one announcement is shown.
    LaunchedEffect(announcements.size) {
        // The effect is keyed on the list size only, so a size change cancels the running loop and
        // starts again from 0. A new list of the same size keeps the current index.
        tickerIndex = 0
        if (announcements.size > 1) {
            while (true) {
                delay(4500L)
                // Modulo wraps the index round the list. With 3 announcements the index goes 0, 1,
                // 2, 0, and so on. With 0 or 1 announcement the loop never starts and the index
                // stays 0.
                tickerIndex = (tickerIndex + 1) % announcements.size
            }
        }
    }
    // The starting value is read from whatever the flows hold at first composition, so cached hubs
    // or banners skip the placeholder at once. A cached user alone does not count here; the effect
    // below picks that case up one frame later.
    var homeContentReady by remember {
        mutableStateOf(gameHubs.isNotEmpty() || homeBanners.isNotEmpty())
    }
    // Once any home content has arrived, the loading placeholder is dropped for good.
    LaunchedEffect(gameHubs, homeBanners, user) {
        // Nothing sets the flag back to false. A later refresh that empties the lists still shows
        // the real layout, not the placeholder.
        if (gameHubs.isNotEmpty() || homeBanners.isNotEmpty() || user != null) {
            homeContentReady = true
        }
    }
    // With zero contentWindowInsets, Scaffold adds no system-bar padding to pad, so pad carries
    // only the top bar's height. The top bar lambda collects user and balance and sums them: a
    // null user counts as 0.0 winnings, so a balance of 50.0 with winnings of 20.5 shows 70.5.
    // Without a user the name falls back to "Player".
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        topBar = {
            val user by viewModel.currentUser.collectAsState()
            val balance by viewModel.balance.collectAsState()
            val totalCoins = balance + (user?.winnings ?: 0.0)
            ClashyMainTopBar(
                displayName = user?.username ?: "Player",
                balance = totalCoins,
                onWhatsAppClick = onOpenWhatsApp,
                onWalletClick = onNavigateToWallet
            )
        }
    ) { pad ->
        HomeRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refreshGamesAndMatches() },
            showShimmer = !homeContentReady,
            modifier = Modifier.padding(pad)
        ) {
            // The column holds at most three items: the announcement strip, the banner strip and
            // one item holding all the remaining sections. Those remaining sections are composed
            // together, not lazily.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppBlack),
                contentPadding = PaddingValues(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // The strip is added only when there is at least one announcement. A link that
                // arrives as null opens the announcements screen instead of a URL.
                if (announcements.isNotEmpty()) {
                    item(key = "announcement_strip") {
                        AnnouncementTickerStrip(
                            items = announcements,
                            index = tickerIndex,
                            onOpenLink = { url ->
                                if (url != null) {
                                    onOpenLink(url)
                                } else {
                                    onNavigateToAnnouncements()
                                }
                            }
                        )
                    }
                }
                // The banner item is always added, even when homeBanners is empty;
                // placeholderGradient is passed as true in every case. It has no key: the list
                // holds its place by the first item's key, so a keyed banner would stay on top
                // and hide a ticker that arrives later above it.
                item {
                    HomeBanner(
                        banners = homeBanners,
                        onJoinClick = {
                            val targetUrl = homeBanners.firstOrNull()?.linkUrl
                            val trimmed = targetUrl?.trim()
                            if (!trimmed.isNullOrEmpty()) {
                                onOpenLink(trimmed)
                            } else {
                                onNavigateToAnnouncements()
                            }
                        },
                        placeholderGradient = true,
                        onTelegramClick = onOpenTelegram,
                        onInstagramClick = onOpenInstagram,
                        onYoutubeClick = onOpenYoutube,
                        onOffersClick = null
                    )
                }
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppBlack)
                            .padding(horizontal = 16.dp)
                            .padding(top = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // The row scrolls sideways, so any quick-action buttons that do not
                            // fit the width stay reachable by scrolling. It holds only the Offers
                            // button at present.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .horizontalScroll(rememberScrollState()),
                                horizontalArrangement = Arrangement.spacedBy(28.dp)
                            ) {
                                QuickActionButton(
                                    label = "Offers",
                                    onClick = onNavigateToOffers,
                                    icon = { TablerIcon(icon = TablerIcons.Gift, tint = Orange600) }
                                )
                            }
                        }
                        // The section's refresh button triggers the same view model refresh as the
                        // pull gesture. Both read the same isRefreshing flag.
                        MyContestsSection(
                            contests = myContests,
                            isRefreshing = isRefreshing,
                            onRefresh = { viewModel.refreshGamesAndMatches() },
                            onContestClick = onNavigateToMatchDetail
                        )
                        Spacer(Modifier.height(16.dp))
                        // The section header opens the full games list.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth().clickable(onClick = onNavigateToGames)
                        ) {
                            // This 4 by 22 dp orange bar with 2 dp corners repeats the header
                            // marker drawn in MyContestsSection, so both section titles line up.
                            Box(
                                modifier = Modifier
                                    .width(4.dp)
                                    .height(22.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(Orange600)
                            )
                            Spacer(Modifier.width(10.dp))
                            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                Text("Games", color = Gray900, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                                Text(
                                    "Choose a game to play",
                                    color = Gray500,
                                    fontSize = 12.sp
                                )
                            }
                        }
                        Spacer(Modifier.height(12.dp))
                        // The row scrolls horizontally inside a vertically scrolling parent, which
                        // Compose allows because the scroll axes differ. Items have no key, so
                        // they are tracked by position. A tap passes the hub's id to
                        // onNavigateToHub.
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            items(gameHubs) { game ->
                                GameHubCard(game = game, onClick = { onNavigateToHub(game.id) })
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The clickable modifier covers the whole column, so both the 60 dp circle and the label respond
 * to taps. The caller's icon is centred in the bordered circle.
 */
@Composable
internal fun QuickActionButton(label: String, onClick: () -> Unit, icon: @Composable () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .border(1.8.dp, Orange600, CircleShape)
                .background(AppBlack),
            contentAlignment = Alignment.Center
        ) {
            icon()
        }
        Spacer(Modifier.height(7.dp))
        Text(label, color = Gray500, fontSize = 12.sp, fontWeight = FontWeight.Normal)
    }
}

/**
 * Draws a header with a title and a refresh icon, then either a placeholder card or one card per
 * contest. The refresh button is disabled while isRefreshing is true, so taps during a refresh do
 * nothing.
 */
@Composable
internal fun MyContestsSection(
    contests: List<Match>,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onContestClick: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(4.dp)
                .height(22.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Orange600)
        )
        Spacer(Modifier.width(10.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
            Text("My Contests", color = Gray900, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text("Your latest tournaments", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        IconButton(onClick = onRefresh, enabled = !isRefreshing) {
            TablerIcon(icon = TablerIcons.Refresh, tint = Orange600, modifier = Modifier.size(22.dp))
        }
    }
    Spacer(Modifier.height(12.dp))
    // An empty list shows a single bordered card with a fixed message instead of nothing.
    if (contests.isEmpty()) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = AppCard),
            border = BorderStroke(1.dp, Orange600.copy(alpha = 0.55f))
        ) {
            Text(
                "No upcoming matches yet",
                modifier = Modifier.padding(16.dp),
                color = Orange600,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    } else {
        // All contests are composed at once inside the parent lazy item, with no cap in this code.
        // Every card, the last included, is followed by a 10 dp spacer.
        contests.forEach { match ->
            MyContestCard(match, onClick = { onContestClick(match.id) })
            Spacer(Modifier.height(10.dp))
        }
    }
}

/**
 * The card's onClick runs the caller's lambda, which forwards match.id. The text lines come from
 * MatchDisplay helpers and match.gameName, in the order title, game, schedule, mode.
 */
@Composable
private fun MyContestCard(match: Match, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = AppCard),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, Orange600.copy(alpha = 0.55f))
    ) {
        Column(modifier = Modifier.padding(14.dp), horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The title takes weight 1f, so the badge keeps its natural width and the title is
                // cut to one line with an ellipsis when space runs out.
                Text(
                    MatchDisplay.eventWithId(match),
                    color = Gray900,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = Orange50,
                    border = BorderStroke(1.dp, Orange200)
                ) {
                    MatchBadgeContent(match)
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(match.gameName, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            Spacer(Modifier.height(4.dp))
            Text(MatchDisplay.scheduleLabel(match), color = Gray700, fontSize = 12.sp)
            Spacer(Modifier.height(4.dp))
            Text(
                MatchDisplay.modeSubtitle(match),
                color = Orange600,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
