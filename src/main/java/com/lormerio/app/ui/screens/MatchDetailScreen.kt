/*
 * Shows one match's details, looking the match up by id first in the view model's selected match
 * and then in its match list. It collects several view model flows, keeps a local joined flag and
 * in-game name in step with them through effects, and starts the detail and games loads. It then
 * lays out a scaffold whose bottom bar depends on join state, with pull-to-refresh around the
 * content. The helpers below draw a label/value chip, the room credentials card and an
 * icon-led info row.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.MatchStatus
import com.lormerio.app.ui.components.PullRefreshLayout
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.Success
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * Entry composable for the screen; the navigation callbacks are supplied by the caller, and
 * joining itself is reached only through onNavigateToJoin.
 */
@Composable
fun MatchDetailScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBack: () -> Unit,
    onNavigateToJoin: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToAddCoins: () -> Unit
) {
    val matches by viewModel.matches.collectAsState()
    val selectedMatch by viewModel.selectedMatch.collectAsState()
    // Runs once per matchId. A non-numeric id skips the detail load, but games are still loaded so
    // the rules fallback can resolve.
    LaunchedEffect(matchId) {
        matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
        viewModel.loadGames()
    }

    // The selected match is used only when its id equals matchId, so a stale selection from
    // another match is ignored. If neither source has the id, the composable returns before
    // building any UI, so nothing is drawn until a later emission supplies the match.
    val match = selectedMatch?.takeIf { it.id == matchId }
        ?: matches.find { it.id == matchId }
        ?: return
    val scrollState = rememberScrollState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()

    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    // Keyed on matchId, so this is seeded from the match only when the id changes; later server
    // values arrive through the effect below, not through recomposition.
    var isJoined by remember(matchId) { mutableStateOf(match.isJoined) }
    var gameNameInput by remember(matchId) { mutableStateOf(match.myInGameName) }
    var detailTab by remember { mutableIntStateOf(0) }
    val balance by viewModel.balance.collectAsState()
    // Wallet total adds winnings to balance, with a missing user counting as 0.0; for example, a
    // balance of 50.0 and winnings of 20.0 give 70.0, which is passed to the join bar.
    val totalWallet = balance + (viewModel.currentUser.collectAsState().value?.winnings ?: 0.0)
    val games by viewModel.games.collectAsState()
    // Rules of the loaded match win when it has any; otherwise fall back to the rules of its game
    val gameRules = selectedMatch?.takeIf { it.id == matchId }?.rulesText
        ?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() }?.takeIf { it.isNotEmpty() }
        ?: games.find { it.id == match.gameId }?.rulesText
            ?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() }
        ?: emptyList()

    // Re-runs whenever the selected match or the success message changes, so server state and a
    // completed join both reach the local state.
    LaunchedEffect(selectedMatch, successMessage) {
        selectedMatch?.takeIf { it.id == matchId }?.let { m ->
            isJoined = m.isJoined
            // A blank name from the server is ignored so it cannot wipe a name already held
            // locally.
            if (m.myInGameName.isNotBlank()) gameNameInput = m.myInGameName
        }
        // Any non-null success message is taken to mean the join succeeded, so the join bar is
        // swapped for the joined bar at once.
        if (successMessage != null) {
            isJoined = true
            // The message is cleared so a later re-run of this effect does not treat the same
            // message as a new join.
            viewModel.clearSuccess()
            // Reloading the detail brings a fresh selected match, which re-runs this effect and
            // replaces the optimistic flag with the server's value.
            matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
        }
    }

    // Guards against a match with zero total players; for example, 30 joined of 50 gives 0.6, and
    // 0 total gives 0f.
    val progress = if (match.totalPlayers > 0) match.joinedPlayers.toFloat() / match.totalPlayers else 0f
    // Can go negative if joined exceeds total, and the slotsLeft > 0 check below then blocks
    // joining.
    val slotsLeft = match.totalPlayers - match.joinedPlayers
    // Joining is offered only when not yet joined, the match is upcoming and at least one slot is
    // free.
    val canJoin = !isJoined && match.status == MatchStatus.UPCOMING && slotsLeft > 0

    // Only navigates; the join itself and any balance check happen on the join screen.
    fun onJoinClick() {
        onNavigateToJoin()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { MatchDetailTitle() },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        bottomBar = {
            if (isJoined) {
                // The joined bar takes precedence, so a joined player never sees the join bar even
                // while slots remain.
                Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 8.dp) {
                    JoinedStatusBar()
                }
            } else if (canJoin) {
                // Shown only when canJoin holds; otherwise, as for a full, live or finished match,
                // there is no bottom bar.
                Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 8.dp) {
                    JoinBar({ onJoinClick() }, totalWallet, match)
                }
            }
        }
    ) { padding ->
        PullRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { matchId.toIntOrNull()?.let { viewModel.refreshMatchDetail(it) } },
            modifier = Modifier.padding(padding).fillMaxSize()
        ) {
            // Content gets the already derived values, so it does no lookups of its own apart from
            // what it does with the view model it is given.
            MatchDetailContent(
                scrollState = scrollState,
                match = match,
                progress = progress,
                slotsLeft = slotsLeft,
                isJoined = isJoined,
                gameNameInput = gameNameInput,
                matchId = matchId,
                viewModel = viewModel,
                isLoading = isLoading,
                detailTab = detailTab,
                gameRules = gameRules,
                errorMessage = errorMessage
            )
        }
    }
}

/**
 * Stacks a small grey label over a bold orange value, both centred in the column.
 */
@Composable
internal fun DetailChip(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        Text(
            label,
            fontSize = 10.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            value,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            color = Orange600
        )
    }
}

/**
 * Has two states: before joining it shows masked, disabled fields and an explanation; after
 * joining it shows the in-game name and, once a room id exists, the id and password with copy
 * buttons.
 */
@Composable
internal fun RoomCredentialsCard(isJoined: Boolean, roomId: String, roomPassword: String, playingAs: String) {
    // Captured during composition because the copy buttons' onClick lambdas cannot read
    // composition locals.
    val clipboard = LocalClipboardManager.current
    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isJoined) {
                // Green-tinted background and border when joined, muted surface colours otherwise.
                Success.copy(alpha = 0.08f)
            } else {
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
            }
        ),
        border = BorderStroke(1.dp, if (isJoined) Success.copy(alpha = 0.3f) else MaterialTheme.colorScheme.outlineVariant)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    if (isJoined) Icons.Filled.VpnKey else Icons.Filled.Lock,
                    contentDescription = null,
                    tint = if (isJoined) Success else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(8.dp))
                Text("Custom Room ID & Password", fontWeight = FontWeight.Bold, fontSize = 15.sp)
            }
            Spacer(Modifier.height(8.dp))
            // The masked fields show fixed bullet text and are disabled, so the real room id and
            // password are never passed into them.
            if (!isJoined) {
                Text(
                    "After you join this match, your custom room ID and password will appear in this section. Only joined players can view them.",
                    fontSize = 13.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 18.sp
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = "••••••••",
                    onValueChange = {},
                    enabled = false,
                    readOnly = true,
                    modifier = Modifier.fillMaxWidth(),
                    label = { CredentialLabel("Room ID") },
                    placeholder = {}
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = "••••••••",
                    onValueChange = {},
                    enabled = false,
                    readOnly = true,
                    modifier = Modifier.fillMaxWidth(),
                    label = { CredentialLabel("Password") },
                    placeholder = {}
                )
            } else {
                Text(
                    "Playing as: $playingAs",
                    fontSize = 12.sp,
                    color = Success,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(10.dp))
                // Both the id and the password are shown only when the room id is non-empty; an
                // empty id hides the password too, whatever its value.
                if (roomId.isNotEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                "Room ID",
                                fontSize = 11.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                            Text(roomId, fontSize = 20.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                        }
                        // Copies the raw room id as plain text to the system clipboard.
                        IconButton(onClick = { clipboard.setText(AnnotatedString(roomId)) }) {
                            Icon(
                                imageVector = Icons.Default.ContentCopy,
                                contentDescription = "Copy room ID"
                            )
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                "Password",
                                fontSize = 11.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                            Text(roomPassword, fontSize = 20.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                        }
                        // Copies the password the same way as the room id above.
                        IconButton(onClick = { clipboard.setText(AnnotatedString(roomPassword)) }) {
                            Icon(
                                imageVector = Icons.Default.ContentCopy,
                                contentDescription = "Copy password"
                            )
                        }
                    }
                } else {
                    // Shown to joined players while the room id is still empty.
                    Text(
                        "Room details will be shared by admin before match start. Check back here.",
                        fontSize = 13.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}

/**
 * The label takes all leftover width through its weight, which pushes the value to the right edge
 * at its natural width.
 */
@Composable
internal fun InfoRow(icon: ImageVector, label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so screen readers read only the label and value.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = Orange600)
        Spacer(Modifier.width(8.dp))
        Text(
            label,
            modifier = Modifier.weight(1f),
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
