/*
 * The body and bars of the match detail screen. MatchDetailContent stacks the header card, the
 * slots progress, the room credentials, the player's in-game name (editable once joined) and an
 * Info / Rules switch. The small pieces below are the top bar's title and back arrow, the bottom
 * join and joined bars, the credential field label and the status badge text of the header card.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.MatchDisplay
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.MatchStatus
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.Success
import com.lormerio.app.ui.theme.danger
import com.lormerio.app.ui.theme.info
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * [detailTab] is the tab shown first (0 info, 1 rules); switching tabs is local to this content.
 * The in-game name field starts from [gameNameInput] and starts again from it whenever the screen
 * hands in a new one (after a save the match reloads with the stored name). Saving sends the
 * trimmed name through the view model, which reports the outcome as a toast.
 */
@Composable
fun MatchDetailContent(
    scrollState: ScrollState,
    match: Match,
    progress: Float,
    slotsLeft: Int,
    isJoined: Boolean,
    gameNameInput: String,
    matchId: String,
    viewModel: AppViewModel,
    isLoading: Boolean,
    detailTab: Int,
    gameRules: List<String>,
    errorMessage: String?
) {
    var selectedTab by remember { mutableIntStateOf(detailTab) }
    var nameDraft by remember(gameNameInput) { mutableStateOf(gameNameInput) }
    val headerContent = remember(match) { MatchDetailCardContent(match) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            headerContent(this)
        }

        // Slots progress
        Column {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "${match.joinedPlayers}/${match.totalPlayers} joined",
                    modifier = Modifier.weight(1f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    if (slotsLeft > 0) "$slotsLeft slots left" else "Match full",
                    fontSize = 12.sp,
                    color = Orange600,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(Modifier.height(6.dp))
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth(), color = Orange600)
        }

        RoomCredentialsCard(
            isJoined = isJoined,
            roomId = match.roomId,
            roomPassword = match.roomPassword,
            playingAs = gameNameInput.ifBlank { "—" }
        )

        if (isJoined) {
            Column {
                OutlinedTextField(
                    value = nameDraft,
                    onValueChange = { nameDraft = it },
                    label = { Text("Your in-game name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                Button(
                    onClick = { matchId.toIntOrNull()?.let { viewModel.updateMatchInGameName(it, nameDraft.trim()) } },
                    enabled = !isLoading && nameDraft.isNotBlank() && nameDraft.trim() != gameNameInput,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Orange600)
                ) {
                    Text("Update In-Game Name", fontWeight = FontWeight.Bold)
                }
            }
        }

        if (errorMessage != null) {
            Text(errorMessage, color = danger, fontSize = 12.sp)
        }

        TabRow(selectedTabIndex = selectedTab, containerColor = MaterialTheme.colorScheme.background) {
            Tab(selected = selectedTab == 0, onClick = { selectedTab = 0 }, text = { Text("Info") })
            Tab(selected = selectedTab == 1, onClick = { selectedTab = 1 }, text = { Text("Rules") })
        }

        if (selectedTab == 0) {
            Column {
                InfoRow(Icons.Filled.SportsEsports, "Game", match.gameName)
                InfoRow(Icons.Filled.Groups, "Mode", match.matchMode)
                InfoRow(Icons.Filled.Layers, "Version", match.versionType)
                if (match.mapType.isNotBlank()) InfoRow(Icons.Filled.Map, "Map", match.mapType)
                if (match.matchType.isNotBlank()) InfoRow(Icons.Filled.Category, "Type", match.matchType)
                InfoRow(Icons.Filled.Schedule, "Schedule", MatchDisplay.scheduleLabel(match))
                InfoRow(Icons.Filled.ConfirmationNumber, "Entry", MatchDisplay.entryLabel(match))
                InfoRow(Icons.Filled.EmojiEvents, "Prize Pool", "🪙 ${CoinConfig.formatCoins(match.winPrize)}")
                InfoRow(Icons.Filled.GpsFixed, "Per Kill", MatchDisplay.perKillLabel(match))
                if (match.prizeDistribution.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text("Prize Distribution", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    Text(match.prizeDistribution, fontSize = 13.sp, lineHeight = 18.sp)
                }
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (gameRules.isEmpty()) {
                    Text(
                        "No rules have been published for this match.",
                        fontSize = 13.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                gameRules.forEachIndexed { index, rule ->
                    Text("${index + 1}. $rule", fontSize = 13.sp, lineHeight = 18.sp)
                }
            }
        }
    }
}

@Composable
fun MatchDetailTitle() {
    Text("Match Details", fontWeight = FontWeight.Bold)
}

@Composable
fun BackNavigationIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}

/** The top bar of a screen opened from elsewhere: a bold title and a back arrow on the background colour. */
@Composable
fun BackTopBar(title: String, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.Bold) },
        navigationIcon = { BackNavigationIcon(onBack) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
    )
}

/**
 * The entry price and the wallet total (balance plus winnings) beside the Join button. The button
 * only starts the join flow; the balance check happens on the confirm screen.
 */
@Composable
fun JoinBar(onJoinClick: () -> Unit, totalWallet: Double, match: Match) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(MatchDisplay.entryLabel(match), fontSize = 15.sp, fontWeight = FontWeight.Bold, color = Orange600)
            Text(
                "Wallet: 🪙 ${CoinConfig.formatCoins(totalWallet)}",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Spacer(Modifier.width(12.dp))
        Button(onClick = onJoinClick, colors = ButtonDefaults.buttonColors(containerColor = Orange600)) {
            Text("Join Now", fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun JoinedStatusBar() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = Success)
        Spacer(Modifier.width(8.dp))
        Text("You have joined this match", color = Success, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun CredentialLabel(text: String) {
    Text(text)
}

/** The status word inside the header card's badge, coloured like the badge behind it. */
@Composable
fun MatchStatusBadgeText(match: Match) {
    Text(
        match.status.name,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        color = when (match.status) {
            MatchStatus.LIVE -> Success
            MatchStatus.UPCOMING -> info
            else -> Gray500
        }
    )
}
