/*
 * Lists the signed-in user's notifications, newest as served first, loading them each time the
 * screen opens. Unread ones carry an accent dot; an empty list shows a short note.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Notifications are shown in the order the view model holds them; the screen does no sorting.
    val notifications by viewModel.notifications.collectAsState()
    // This runs once each time the screen enters composition, so every visit reloads the list;
    // until the load lands, whatever the view model held before is shown.
    LaunchedEffect(Unit) { viewModel.loadNotifications() }

    Scaffold(
        topBar = {
            BackTopBar("Notifications", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        if (notifications.isEmpty()) {
            // There is no loading indicator, so this note also appears while the first load is
            // still in flight.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No notifications yet", color = Gray500)
            }
        } else {
            LazyColumn(
                Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Items are keyed by notification id; a repeated id in the list would be rejected
                // by the lazy column.
                items(notifications, key = { it.id }) { n ->
                    Card(
                        Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = AppCard)
                    ) {
                        // Top alignment keeps the unread dot level with the title line instead of
                        // centring it against the whole text block.
                        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
                            // weight(1f) gives the text all the width the dot leaves, so the dot
                            // stays pinned to the right edge.
                            Column(Modifier.weight(1f)) {
                                Text(n.title, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                                Spacer(Modifier.height(4.dp))
                                Text(n.body, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                // createdAt is shown as the raw string it arrives as; a blank
                                // value hides both the line and its spacer.
                                if (n.createdAt.isNotBlank()) {
                                    Spacer(Modifier.height(6.dp))
                                    Text(n.createdAt, fontSize = 11.sp, color = Gray500)
                                }
                            }
                            // Unread notifications get an 8dp orange circle, nudged down 4dp to
                            // sit beside the title; read ones show nothing in that spot.
                            if (!n.isRead) {
                                Box(Modifier.padding(start = 8.dp, top = 4.dp).size(8.dp).background(Orange600, CircleShape))
                            }
                        }
                    }
                }
            }
        }
    }
}
