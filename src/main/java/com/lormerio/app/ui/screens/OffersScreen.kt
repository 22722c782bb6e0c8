/*
 * Shows the offer banners the server serves, under the main top bar. A banner with a link opens
 * it through onOpenWhatsAppDynamic; one without a link opens the app's WhatsApp channel instead.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lormerio.app.ui.components.ClashyMainTopBar
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
fun OffersScreen(
    viewModel: AppViewModel,
    onOpenWhatsAppDynamic: (String) -> Unit,
    onNavigateWalletTab: () -> Unit,
    onOpenWhatsApp: () -> Unit
) {
    // Banners, user and balance are all collected, so the list and the top bar update whenever the
    // view model emits.
    val banners by viewModel.offerBanners.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val balance by viewModel.balance.collectAsState()

    // This reloads the banners on each entry into composition; until the reload returns, the
    // previously held list or the empty note shows.
    LaunchedEffect(Unit) { viewModel.loadOfferBanners() }

    // The bar's figure is balance plus the user's winnings, with 0.0 winnings and the name
    // "Player" when there is no user; for example, 120.0 plus 30.0 shows 150.0.
    Scaffold(
        topBar = {
            ClashyMainTopBar(
                displayName = user?.username ?: "Player",
                balance = balance + (user?.winnings ?: 0.0),
                onWhatsAppClick = onOpenWhatsApp,
                onWalletClick = onNavigateWalletTab
            )
        }
    ) { padding ->
        if (banners.isEmpty()) {
            // There is no loading indicator, so this note also shows while the first load is
            // pending.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No offers right now", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The heading is the list's first item, so it scrolls away with the banners.
                item { Text("Offers", fontWeight = FontWeight.Bold, fontSize = 18.sp) }
                // Banners are keyed by id. A linkUrl made only of spaces counts as blank, so it
                // falls back to the app's WhatsApp channel.
                items(banners, key = { it.id }) { banner ->
                    Card(
                        onClick = {
                            if (banner.linkUrl.isNotBlank()) onOpenWhatsAppDynamic(banner.linkUrl)
                            else onOpenWhatsApp()
                        },
                        shape = RoundedCornerShape(14.dp)
                    ) {
                        Column {
                            // The image is cropped to fill a 16:7 frame across the card's width; a
                            // 360dp-wide card gives an image about 157.5dp tall.
                            AsyncImage(
                                model = banner.imageUrl,
                                contentDescription = banner.title,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 7f)
                            )
                            // A blank title hides the caption, but the title is still passed as
                            // the image's content description.
                            if (banner.title.isNotBlank()) {
                                Text(
                                    banner.title,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = Modifier.padding(12.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
