/*
 * Shows the leaderboard rows the server ranks. As a tab (isTab) it carries the main top bar with
 * the coins chip and WhatsApp; pushed on the stack it has a back arrow with the same two actions.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.model.LeaderboardEntry
import com.lormerio.app.ui.components.ClashyMainTopBar
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaderboardScreen(
    viewModel: AppViewModel,
    isTab: Boolean,
    onBack: () -> Unit,
    onNavigateWalletTab: () -> Unit,
    onOpenWhatsApp: () -> Unit
) {
    val entries by viewModel.leaderboard.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val balance by viewModel.balance.collectAsState()

    LaunchedEffect(Unit) { viewModel.loadLeaderboard() }

    Scaffold(
        topBar = {
            if (isTab) {
                ClashyMainTopBar(
                    displayName = user?.username ?: "Player",
                    balance = balance + (user?.winnings ?: 0.0),
                    onWhatsAppClick = onOpenWhatsApp,
                    onWalletClick = onNavigateWalletTab
                )
            } else {
                TopAppBar(
                    title = { Text("Leaderboard", fontWeight = FontWeight.Bold) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                        }
                    },
                    actions = {
                        IconButton(onClick = onNavigateWalletTab) {
                            Icon(Icons.Filled.AccountBalanceWallet, contentDescription = "Wallet")
                        }
                        IconButton(onClick = onOpenWhatsApp) {
                            Icon(Icons.AutoMirrored.Filled.Chat, contentDescription = "WhatsApp")
                        }
                    }
                )
            }
        }
    ) { padding ->
        if (entries.isEmpty()) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No rankings yet", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(entries) { LeaderboardRow(it) }
            }
        }
    }
}

@Composable
private fun LeaderboardRow(entry: LeaderboardEntry) {
    Card(shape = RoundedCornerShape(12.dp)) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("#${entry.rank}", fontWeight = FontWeight.Bold, color = Orange600, modifier = Modifier.width(40.dp))
            // A missing avatar shows the name's first letter in a circle.
            Box(
                Modifier.size(36.dp).clip(CircleShape).background(Orange600.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                if (entry.avatar.isNotBlank()) {
                    AsyncImage(
                        model = entry.avatar,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    Text(entry.username.take(1).uppercase(), fontWeight = FontWeight.Bold, color = Orange600)
                }
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(entry.username, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                Text(
                    "${entry.wins} wins · ${entry.kills} kills",
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Text("🪙 ${CoinConfig.formatCoins(entry.earnings)}", fontWeight = FontWeight.Bold)
        }
    }
}
