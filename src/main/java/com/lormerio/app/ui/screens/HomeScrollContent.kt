/*
 * Builds the scrollable body of the home screen as a callable object that holds every state holder
 * and callback it reads. Calling it lays out, top to bottom, an announcement ticker, a banner
 * slider, four quick-action buttons, an esports section header, up to two hub cards and a contests
 * section. Each State is read through value during composition, so a change to announcements,
 * banners, hubs, contests or the refresh flag recomposes this body. Taps are passed on to the
 * caller's lambdas or to the view model rather than handled here.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormerio.app.data.model.Announcement
import com.lormerio.app.data.model.GameHub
import com.lormerio.app.data.model.HomeBanner
import com.lormerio.app.data.model.Match
import com.lormerio.app.ui.components.EsportsHubCard
import com.lormerio.app.ui.components.HomeBannerSlider
import com.lormerio.app.ui.theme.Orange200
import com.lormerio.app.ui.theme.Orange50
import com.lormerio.app.ui.theme.Orange500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.Orange700
import com.lormerio.app.ui.theme.Orange800
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * Every constructor value is captured once and read on each invocation. tickerIndex is only read
 * here, to pick which announcement the ticker shows.
 */
private class HomeScrollContent(
	private val onNavigateToAnnouncements: () -> Unit,
	private val onOpenLink: (String) -> Unit,
	private val onNavigateToHub: (String) -> Unit,
	private val viewModel: AppViewModel,
	private val onNavigateToMatchDetail: (String) -> Unit,
	private val announcements: State<List<Announcement>>,
	private val tickerIndex: MutableIntState,
	private val homeBanners: State<List<HomeBanner>>,
	private val onOpenTelegram: () -> Unit,
	private val onOpenInstagram: () -> Unit,
	private val onOpenYoutube: () -> Unit,
	private val onNavigateToOffers: () -> Unit,
	private val gameHubs: State<List<GameHub>>,
	private val myContests: State<List<Match>>,
	private val isRefreshing: State<Boolean>,
) {
    /**
     * Because invoke is an operator, an instance can be called like a composable function with no
     * arguments.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Announcement ticker
            if (announcements.value.isNotEmpty()) {
                // coerceIn keeps a stale index in range: with three announcements (lastIndex 2)
                // and tickerIndex 5, item 2 is shown. The isNotEmpty check must come first,
                // because coerceIn(0, -1) throws on an empty list.
                val ann =
                    announcements.value[tickerIndex.intValue.coerceIn(0, announcements.value.lastIndex)]
                // The whole card opens the announcements screen, whichever announcement is
                // currently displayed.
                Surface(
                    onClick = onNavigateToAnnouncements,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    color = Orange50,
                    border = BorderStroke(1.dp, Orange200)
                ) {
                    AnnouncementTickerContent(ann = ann)
                }
                // This gap exists only when the ticker is drawn, so without announcements the
                // banner slider starts at the top.
                Spacer(Modifier.height(14.dp))
            }

            // The slider gets the full banner list and the link callback, and any link opening is
            // left to it.
            HomeBannerSlider(banners = homeBanners.value, onOpenLink = onOpenLink)
            Spacer(Modifier.height(18.dp))

            // Quick actions
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Each button pairs a label with one of the caller's callbacks. The trailing block
                // is passed straight to QuickActionButton.
                QuickActionButton("Telegram", onOpenTelegram) {
                    TelegramQuickActionIcon()
                }
                QuickActionButton("Instagram", onOpenInstagram) {
                    InstagramQuickActionIcon()
                }
                QuickActionButton("YouTube", onOpenYoutube) {
                    YoutubeQuickActionIcon()
                }
                QuickActionButton("Offer", onNavigateToOffers) {
                    OfferQuickActionIcon()
                }
            }

            Spacer(Modifier.height(20.dp))

            // Esports Games section header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The accent bar is clipped before its background is drawn, so the fill takes the
                // rounded corners.
                Box(
                    Modifier
                        .width(4.dp)
                        .height(22.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Orange600)
                )
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the titles all the remaining width, which pushes the badge
                // Surface to the right edge.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        "Esports Games",
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "Big winnings for all",
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // This Surface has no onClick, so the badge is decorative and not tappable.
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = Orange600,
                    shadowElevation = 4.dp
                ) {
                    PlayAndWinBadgeLabel()
                }
            }

            Spacer(Modifier.height(12.dp))

            // Esports Hub cards: two side by side, or one full width
            val hubs = gameHubs.value.take(2)
            // Only the first two hubs are used. Any further hubs are ignored, and an empty list
            // draws no card but keeps the spacer below.
            if (hubs.size >= 2) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The click target is the hub's id, or its slug when the id is blank; an id
                    // made only of spaces counts as blank. remember compares keys with equals, so
                    // the lambda is rebuilt only when the callback changes or the two-hub list
                    // compares unequal.
                    EsportsHubCard(
                        hub = hubs[0],
                        gradientColors = listOf(Orange500, Orange700),
                        onClick = remember(
                            onNavigateToHub,
                            hubs
                        ) { { onNavigateToHub(hubs[0].id.takeIf { s -> s.isNotBlank() } ?: hubs[0].slug) } },
                        modifier = Modifier.weight(1f)
                    )
                    // The second card uses the same id-or-slug rule on index 1, with a darker
                    // gradient so the pair is told apart.
                    EsportsHubCard(
                        hub = hubs[1],
                        gradientColors = listOf(Orange600, Orange800),
                        onClick = remember(
                            onNavigateToHub,
                            hubs
                        ) { { onNavigateToHub(hubs[1].id.takeIf { s -> s.isNotBlank() } ?: hubs[1].slug) } },
                        modifier = Modifier.weight(1f)
                    )
                }
            } else if (hubs.size == 1) {
                // A lone hub spans the full width and keeps the first card's gradient.
                EsportsHubCard(
                    hub = hubs[0],
                    gradientColors = listOf(Orange500, Orange700),
                    onClick = remember(
                        onNavigateToHub,
                        hubs
                    ) { { onNavigateToHub(hubs[0].id.takeIf { s -> s.isNotBlank() } ?: hubs[0].slug) } },
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // This gap is always drawn, even when no hub card is shown.
            Spacer(Modifier.height(20.dp))

            // My Contests section
            val contests = myContests.value
            // The section receives the current contests and refresh flag. onRefresh is remembered
            // per view model, so the same lambda is reused across recompositions and triggers
            // refreshGamesAndMatches.
            MyContestsSection(
                contests = contests,
                isRefreshing = isRefreshing.value,
                onRefresh = remember(viewModel) { { viewModel.refreshGamesAndMatches() } },
                onContestClick = onNavigateToMatchDetail
            )

            // Trailing space keeps the last section from sitting flush against the end of the
            // scroll area.
            Spacer(Modifier.height(16.dp))
        }
    }

}
