/*
 * The smaller pieces the home screen is built from: the announcement ticker strip, the banner
 * card with its social buttons, the game hub card, the status badge of a contest card, and the
 * tinted icon the home screen draws its Tabler action icons with. HomeScrollContent's own pieces
 * (the quick-action icons and the badge label) sit here too. None of them navigates; every tap
 * goes to a callback.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import compose.icons.TablerIcons
import compose.icons.tablericons.Speakerphone
import com.lormerio.app.data.model.Announcement
import com.lormerio.app.data.model.GameHub
import com.lormerio.app.data.model.Match
import com.lormerio.app.ui.components.InstagramBrandIcon
import com.lormerio.app.ui.components.OfferBrandIcon
import com.lormerio.app.ui.components.TelegramBrandIcon
import com.lormerio.app.ui.components.YoutubeBrandIcon
import com.lormerio.app.ui.theme.AppBlack
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.Orange800
import com.lormerio.app.data.model.HomeBanner as HomeBannerItem

/** A decorative icon (no content description unless given) tinted with [tint]. */
@Composable
fun TablerIcon(
    icon: ImageVector,
    tint: Color,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    Icon(imageVector = icon, contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/**
 * Shows the announcement at [index] (kept in range) in one tappable strip. Announcements carry no
 * link of their own, so a tap hands null to [onOpenLink], which opens the announcements screen.
 */
@Composable
fun AnnouncementTickerStrip(
    items: List<Announcement>,
    index: Int,
    onOpenLink: (String?) -> Unit
) {
    if (items.isEmpty()) return
    val ann = items[index.coerceIn(0, items.lastIndex)]
    Surface(
        onClick = { onOpenLink(null) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp),
        shape = RoundedCornerShape(14.dp),
        color = AppCard,
        border = BorderStroke(1.dp, Orange600.copy(alpha = 0.55f))
    ) {
        AnnouncementTickerContent(ann = ann)
    }
}

/**
 * The banner card: the first banner's image (over an orange gradient when [placeholderGradient]
 * is set, so an empty list still draws a card), its title and a Join button, then a row of social
 * buttons. The Offers button appears only when [onOffersClick] is given.
 */
@Composable
fun HomeBanner(
    banners: List<HomeBannerItem>,
    onJoinClick: () -> Unit,
    placeholderGradient: Boolean,
    onTelegramClick: () -> Unit,
    onInstagramClick: () -> Unit,
    onYoutubeClick: () -> Unit,
    onOffersClick: (() -> Unit)?
) {
    val banner = banners.firstOrNull()
    val imageUrl = banner?.imageUrl?.takeIf { it.isNotBlank() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppBlack)
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    if (placeholderGradient) Brush.horizontalGradient(listOf(Orange600, Orange800))
                    else Brush.horizontalGradient(listOf(AppCard, AppCard))
                )
                .clickable(onClick = onJoinClick)
        ) {
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = banner?.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(14.dp)
            ) {
                Text(
                    banner?.title?.takeIf { it.isNotBlank() } ?: "Play. Compete. Win.",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(8.dp))
                Button(
                    onClick = onJoinClick,
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Orange600)
                ) {
                    Text("Join Now", fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            BannerSocialButton("Telegram", onTelegramClick, Modifier.weight(1f)) {
                TelegramBrandIcon(modifier = Modifier.size(16.dp))
            }
            BannerSocialButton("Instagram", onInstagramClick, Modifier.weight(1f)) {
                InstagramBrandIcon(modifier = Modifier.size(16.dp))
            }
            BannerSocialButton("YouTube", onYoutubeClick, Modifier.weight(1f)) {
                YoutubeBrandIcon(modifier = Modifier.size(16.dp))
            }
            if (onOffersClick != null) {
                BannerSocialButton("Offers", onOffersClick, Modifier.weight(1f)) {
                    OfferBrandIcon(modifier = Modifier.size(16.dp))
                }
            }
        }
    }
}

/** One outlined pill under the banner: a brand icon beside its label. */
@Composable
private fun BannerSocialButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        color = AppCard,
        border = BorderStroke(1.dp, Orange600.copy(alpha = 0.55f))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon()
            Spacer(Modifier.width(6.dp))
            Text(label, fontSize = 11.sp, maxLines = 1, color = MaterialTheme.colorScheme.onSurface)
        }
    }
}

/** A hub tile for the home screen's horizontal row: image, name and subtitle or game count. */
@Composable
fun GameHubCard(game: GameHub, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.width(150.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = AppCard),
        border = BorderStroke(1.dp, Orange600.copy(alpha = 0.55f))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .background(Brush.horizontalGradient(listOf(Orange600, Orange800)))
        ) {
            val imageUrl = game.imageUrl.takeIf { it.isNotBlank() }
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = game.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        Column(modifier = Modifier.padding(10.dp)) {
            Text(
                game.name,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                game.subtitle.takeIf { it.isNotBlank() } ?: "${game.gamesCount} games",
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** The status word shown in a contest card's badge, e.g. UPCOMING or LIVE. */
@Composable
fun MatchBadgeContent(match: Match) {
    Text(
        match.status.name,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = Orange600,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}

/** The ticker's row: announcement icon, then the title over a one-line message. */
@Composable
internal fun AnnouncementTickerContent(ann: Announcement) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TablerIcon(icon = TablerIcons.Speakerphone, tint = Orange600, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(ann.title, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                ann.message,
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** Telegram quick-action icon. */
@Composable
internal fun TelegramQuickActionIcon() {
    TelegramBrandIcon(modifier = Modifier.size(26.dp))
}

/** Instagram quick-action icon. */
@Composable
internal fun InstagramQuickActionIcon() {
    InstagramBrandIcon(modifier = Modifier.size(26.dp))
}

/** YouTube quick-action icon. */
@Composable
internal fun YoutubeQuickActionIcon() {
    YoutubeBrandIcon(modifier = Modifier.size(26.dp))
}

/** Offers quick-action icon. */
@Composable
internal fun OfferQuickActionIcon() {
    OfferBrandIcon(modifier = Modifier.size(26.dp))
}

/** Label of the decorative badge beside the "Esports Games" header. */
@Composable
internal fun PlayAndWinBadgeLabel() {
    Text(
        "Play & Win",
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
