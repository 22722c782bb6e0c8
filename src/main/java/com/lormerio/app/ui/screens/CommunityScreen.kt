/*
 * Community posts in the order the server serves them (pinned ones first), loaded on entry, which
 * also marks them read. Pinned posts carry a pin mark.
 */
package com.lormerio.app.ui.screens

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * Reads posts from the view model flow and triggers their load itself, unlike the announcements
 * screen, which only reads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommunityScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // collectAsState starts from the flow's current value, so posts from an earlier visit show
    // until the reload replaces them.
    val posts by viewModel.communityPosts.collectAsState()
    // Runs once each time the screen enters composition; posts shown before the reload finishes
    // are the previous ones.
    LaunchedEffect(Unit) { viewModel.loadCommunityPosts() }

    Scaffold(
        topBar = {
            BackTopBar("Community", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        if (posts.isEmpty()) {
            // "No posts yet" also shows on a first visit while the load has not yet returned,
            // since the list is still empty then.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No posts yet", color = Gray500)
            }
        } else {
            LazyColumn(
                Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Keying by id keeps each card tied to its post across reloads; duplicate ids
                // would make LazyColumn throw.
                items(posts, key = { it.id }) { post ->
                    Card(
                        Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = AppCard)
                    ) {
                        Column(Modifier.padding(14.dp)) {
                            // The pin and the title share one row, so the pin sits just left of
                            // the title and is centred on it vertically.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                if (post.isPinned) {
                                    // Unlike the other decorative icons, the pin has a
                                    // contentDescription, so screen readers announce that the post
                                    // is pinned.
                                    Icon(Icons.Filled.PushPin, contentDescription = "Pinned", tint = Orange600, modifier = Modifier.size(16.dp))
                                    Spacer(Modifier.width(6.dp))
                                }
                                // The title is always drawn, even when blank, so the 4 dp spacer
                                // below always follows it.
                                Text(post.title, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                            }
                            Spacer(Modifier.height(4.dp))
                            // The message is always shown, in the theme's muted colour.
                            Text(post.message, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            // createdAt is shown as the raw string with no parsing or formatting.
                            // A blank value drops both the date and its 6 dp spacer.
                            if (post.createdAt.isNotBlank()) {
                                Spacer(Modifier.height(6.dp))
                                Text(post.createdAt, fontSize = 11.sp, color = Gray500)
                            }
                        }
                    }
                }
            }
        }
    }
}
