/*
 * The Support tab: two entries, the customer support chat and the community posts, each with the
 * unread count the view model holds. The counts are reloaded when the tab opens; the back arrow
 * returns to Home, as this tab shows no bottom bar.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.danger
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * Holds no state itself; both counts come from view model flows, and the three callbacks leave the
 * screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatsSupportScreen(
    viewModel: AppViewModel,
    onNavigateHome: () -> Unit,
    onOpenSupportChat: () -> Unit,
    onOpenCommunity: () -> Unit
) {
    // Each count is a StateFlow value, so a new emission recomposes the screen and updates its
    // badge.
    val supportUnread by viewModel.supportUnread.collectAsState()
    val communityUnread by viewModel.communityUnread.collectAsState()
    // A LaunchedEffect keyed on Unit runs once each time this screen enters composition, not on
    // recompositions. Until the reload emits new counts, the last values the view model held are
    // shown.
    LaunchedEffect(Unit) { viewModel.loadInboxCounts() }

    // No bottomBar is passed, so onNavigateHome on the top bar is the screen's own way back.
    Scaffold(
        topBar = {
            BackTopBar("Chats & Support", onNavigateHome)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Support comes first and community second; each entry forwards its tap through its
            // own callback.
            ChatsSupportEntry(
                icon = Icons.Filled.SupportAgent,
                title = "Customer Support",
                subtitle = "Chat with our support team",
                unread = supportUnread,
                onClick = onOpenSupportChat
            )
            ChatsSupportEntry(
                icon = Icons.Filled.Groups,
                title = "Community",
                subtitle = "News and posts from the team",
                unread = communityUnread,
                onClick = onOpenCommunity
            )
        }
    }
}

/** One inbox entry; a positive [unread] shows as a badge at the end of the row. */
@Composable
private fun ChatsSupportEntry(icon: ImageVector, title: String, subtitle: String, unread: Int, onClick: () -> Unit) {
    // clickable sits on the card's modifier, so the whole card, not just the title, is the tap
    // target.
    Card(
        Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = AppCard)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription marks the icon as decorative; screen readers read the
            // title and subtitle instead.
            Icon(icon, contentDescription = null, tint = Orange600, modifier = Modifier.size(32.dp))
            Spacer(Modifier.width(14.dp))
            // weight(1f) takes all the width left over, pushing the badge to the far end of the
            // row.
            Column(Modifier.weight(1f)) {
                Text(title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(subtitle, fontSize = 12.sp, color = Gray500)
            }
            // Zero and negative counts show no badge. Positive counts are printed in full with no
            // cap, so 3 shows "3" and 250 shows "250".
            if (unread > 0) {
                Badge(containerColor = danger) { Text("$unread") }
            }
        }
    }
}
