/*
 * Shows the signed-in user's challenges in four tabs, with pull-to-refresh and a dialog for
 * creating a new challenge. The challenge list, current user, loading and refresh flags and error
 * message are view model flows collected as Compose state, so any change in the view model
 * recomposes the screen. The chosen tab filters the full list locally before it goes to
 * ChallengesList. Loading, refreshing and creating all go through the view model, while the
 * selected tab and dialog visibility live only in remembered local state.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.SportsMma
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.ChallengeStatus
import com.lormerio.app.ui.components.PullRefreshLayout
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.danger
import com.lormerio.app.ui.viewmodel.AppViewModel

@Composable
fun ChallengesScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Holds an index into tabs; the values 0 to 3 line up with the branches of the filter below.
    var selectedTab by remember { mutableIntStateOf(0) }
    var showCreateDialog by remember { mutableStateOf(false) }

    // The order of these titles must match the indices in the filter, or each tab would show
    // another tab's challenges.
    val tabs = listOf("Open", "Active", "My Battles", "Completed")
    val allChallenges by viewModel.challenges.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // With Unit as its key this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadChallenges() }

    // The filter is recomputed on every recomposition from the full list. PENDING challenges count
    // as Active, and CANCELLED ones are grouped with Completed.
    val filtered = when (selectedTab) {
        0 -> allChallenges.filter { it.status == ChallengeStatus.OPEN }
        1 -> allChallenges.filter { it.status == ChallengeStatus.ACTIVE || it.status == ChallengeStatus.PENDING }
        // My Battles matches only by username and ignores status, so a challenge here also appears
        // under one of the status tabs.
        2 -> allChallenges.filter { it.creatorName == (user?.username ?: "") || it.acceptorName == (user?.username ?: "") }
        3 -> allChallenges.filter { it.status == ChallengeStatus.COMPLETED || it.status == ChallengeStatus.CANCELLED }
        else -> allChallenges
    }

    if (showCreateDialog) {
        // This state is remembered inside the if block, so it is dropped when the dialog closes.
        // Each opening starts again at HEADSHOT and 50.
        var selectedGame by remember { mutableStateOf("HEADSHOT") }
        var amount by remember { mutableStateOf("50") }
        AlertDialog(
            onDismissRequest = { showCreateDialog = false },
            icon = { Icon(Icons.Default.SportsMma, null) },
            title = { Text("Create Challenge") },
            text = {
                Column {
                    Text("Game", fontWeight = FontWeight.Medium, fontSize = 13.sp)
                    Spacer(Modifier.height(4.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The chip label text itself is the game value later passed to
                        // createChallenge.
                        listOf("HEADSHOT", "LW 1 V 1", "CS 1 V 1").forEach { game ->
                            FilterChip(
                                selected = selectedGame == game,
                                onClick = { selectedGame = game },
                                label = { Text(game, fontSize = 11.sp) },
                                colors = FilterChipDefaults.filterChipColors(
                                    selectedContainerColor = Orange600.copy(alpha = 0.15f),
                                    selectedLabelColor = Orange600,
                                ),
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    Text("Amount (Coins)", fontWeight = FontWeight.Medium, fontSize = 13.sp)
                    Spacer(Modifier.height(4.dp))
                    // Non-digit input is stripped, so typing 1a2.5 leaves 125 and the amount is
                    // always digits or empty. The Create button is enabled only while nothing is
                    // loading and the amount parses above zero, so an empty field or 0 disables
                    // it. Its click handler closes the dialog first and checks the amount again
                    // before calling createChallenge.
                    OutlinedTextField(
                        value = amount,
                        onValueChange = { amount = it.filter { c -> c.isDigit() } },
                        modifier = Modifier.fillMaxWidth(),
                        leadingIcon = { Text("Rs ", color = Orange600) },
                        shape = RoundedCornerShape(12.dp),
                        singleLine = true,
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        showCreateDialog = false
                        val amountNum = amount.toDoubleOrNull() ?: 0.0
                        if (amountNum > 0) viewModel.createChallenge(selectedGame, amountNum)
                    },
                    enabled = !isLoading && (amount.toDoubleOrNull() ?: 0.0) > 0,
                    colors = ButtonDefaults.buttonColors(containerColor = Orange600),
                ) { Text("Create") }
            },
            dismissButton = { TextButton({ showCreateDialog = false }) { Text("Cancel") } },
        )
    }

    Scaffold(
        topBar = {
            Text(
                "Challenges",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(16.dp),
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { showCreateDialog = true },
                shape = RoundedCornerShape(16.dp),
                containerColor = Orange600,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ) {
                Icon(Icons.Default.Add, null)
                Text("Create")
            }
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Tapping a tab updates selectedTab, which both moves the indicator and reruns the
            // filter on the next recomposition.
            ScrollableTabRow(
                selectedTabIndex = selectedTab,
                containerColor = MaterialTheme.colorScheme.background,
                contentColor = Orange600,
                edgePadding = 16.dp,
            ) {
                tabs.forEachIndexed { i, title ->
                    Tab(selected = selectedTab == i, onClick = { selectedTab = i },
                        text = { Text(title, fontSize = 12.sp) })
                }
            }
            // Any error held by the view model is shown above the list; nothing on this screen
            // clears it.
            errorMessage?.let {
                Text(it, color = danger, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            }
            // The refresh spinner follows isRefreshing from the view model, so it stops only when
            // the view model resets that flag.
            PullRefreshLayout(
                isRefreshing = isRefreshing,
                onRefresh = { viewModel.refreshChallenges() },
                modifier = Modifier.fillMaxSize(),
            ) {
                // ChallengesList gets only the tab's filtered list, together with the current user
                // and the view model.
                ChallengesList(filtered, user, viewModel)
            }
        }
    }
}
