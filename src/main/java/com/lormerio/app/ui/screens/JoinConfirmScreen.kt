/*
 * Shows the last step before joining a match with a chosen set of slots. It resolves the match
 * from the view model, compares the total entry cost with the wallet balance plus winnings, and
 * collects one player name per slot. Match, balance, user, loading and message values all come
 * from the view model's state flows, so the screen redraws when any of them changes. One effect
 * loads the match detail and another treats a success message as the signal to leave through
 * onJoined. A spinner is shown until the match is found, and Confirm is enabled only when funds
 * suffice and every trimmed name has at least 3 characters.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.MatchDisplay
import com.lormerio.app.ui.components.PullRefreshLayout
import com.lormerio.app.ui.theme.Gray100
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JoinConfirmScreen(
    viewModel: AppViewModel,
    matchId: String,
    slotNumbers: List<Int>,
    onBack: () -> Unit,
    onNavigateToAddCoins: () -> Unit,
    onConfirmJoin: (List<Int>, List<String>) -> Unit,
    onJoined: () -> Unit,
) {
    val matches by viewModel.matches.collectAsState()
    val selectedMatch by viewModel.selectedMatch.collectAsState()
    // The selected match is used only when its id equals matchId, so a detail loaded for another
    // match is never shown here. Otherwise the match is looked up in the list, and it stays null
    // until one of the two sources has it.
    val match = selectedMatch?.takeIf { it.id == matchId } ?: matches.find { it.id == matchId }
    val balance by viewModel.balance.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()

    // The slots are sorted once per slotNumbers instance, so [3, 1] becomes [1, 3]. That order
    // drives the labels, the index of each name and the list handed to onConfirmJoin.
    val sortedSlots = remember(slotNumbers) { slotNumbers.sorted() }
    // An empty slotNumbers still counts as 1. The cost then charges one fee and a single name
    // field appears, while sortedSlots stays empty.
    val slotCount = sortedSlots.size.coerceAtLeast(1)
    // The names reset to blanks whenever matchId or the sorted slot list changes. There is one
    // entry per slot, and entry i belongs to sortedSlots[i].
    var playerNames by remember(matchId, sortedSlots) {
        mutableStateOf(List(slotCount) { "" })
    }

    // This resizes the name list if slotCount changes while the remembered list survives. It runs
    // after composition, so namesValid can be false for one frame.
    LaunchedEffect(slotCount) {
        if (playerNames.size != slotCount) {
            playerNames = List(slotCount) { "" }
        }
    }
    // A fee of 0 applies only while match is null, and that case returns at the spinner before
    // anything priced is drawn.
    val fee = match?.entryFee ?: 0.0
    // Both pots count toward the total. For example, a wallet of 40 plus winnings of 15 gives 55
    // available.
    val totalBalance = balance + (user?.winnings ?: 0.0)
    // For example, a fee of 25 with 3 slots costs 75. Against 55 available on a paid entry, that
    // sets insufficientBalance.
    val totalCost = fee * slotCount
    // A free entry is never flagged, whatever the balance is.
    val insufficientBalance = match != null && MatchDisplay.isPaidEntry(match) && totalBalance < totalCost
    // Names are trimmed before their length is checked, so "  Al " counts as "Al" and fails, while
    // "Ali" passes. A list of the wrong size also fails.
    val namesValid = playerNames.size == slotCount && playerNames.all { it.trim().length >= 3 }

    // A matchId that is not a number skips loading, and the match then comes only from data
    // already in the view model.
    LaunchedEffect(matchId) {
        matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
    }

    // The success message works as a one-shot signal. It is cleared before onJoined, so a later
    // composition does not see the same message and navigate again.
    LaunchedEffect(successMessage) {
        if (successMessage != null) {
            viewModel.clearSuccess()
            onJoined()
        }
    }

    // This returns early from the composable. Everything below can treat match as non-null.
    if (match == null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = Orange600)
        }
        return
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Confirm Selection", color = MaterialTheme.colorScheme.onBackground) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        PullRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = {
                matchId.toIntOrNull()?.let { viewModel.refreshMatchDetail(it) }
            },
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // The scroll state is remembered here, so a long form, such as many slots' name
            // fields, can scroll inside the refresh layout.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                // Match snapshot (pricing & rules)
                Card(
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        Text(match.title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Spacer(modifier = Modifier.height(10.dp))
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // The fee per player is shown beside the total, which is that fee
                            // times slotCount. The total can therefore exceed the per-player
                            // figure.
                            DetailCol(
                                "Entry fee per player",
                                CoinConfig.formatCoins(match.entryFee),
                                modifier = Modifier.weight(1f),
                            )
                            DetailCol("Slots selected", "$slotCount", modifier = Modifier.weight(1f))
                            DetailCol("Total cost", CoinConfig.formatCoins(totalCost), modifier = Modifier.weight(1f))
                        }
                        Spacer(modifier = Modifier.height(6.dp))
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // The slots are listed in sorted order. This is blank when slotNumbers
                            // is empty, even though "Slots selected" reads 1.
                            DetailCol("Your slots", sortedSlots.joinToString(", "), modifier = Modifier.weight(1f))
                            DetailCol("Entry type", MatchDisplay.entryLabel(match), modifier = Modifier.weight(1f))
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Balance breakdown
                SectionTitle("Balance")
                Spacer(modifier = Modifier.height(8.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    BalancePill("Wallet Balance", balance, modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.width(8.dp))
                    BalancePill("Winnings", user?.winnings ?: 0.0, modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.width(8.dp))
                    BalancePill("Total Available", totalBalance, modifier = Modifier.weight(1f))
                }

                Spacer(modifier = Modifier.height(12.dp))

                // The same isPaidEntry check as insufficientBalance decides this: a paid match
                // shows CreditsUsageCard with showInputs false, and any other match shows a plain
                // label.
                if (MatchDisplay.isPaidEntry(match)) {
                    CreditsUsageCard(fee = fee, slotCount = slotCount, showInputs = false)
                } else {
                    Text(
                        text = "Free Entry",
                        fontSize = 13.sp,
                        color = Color.Gray,
                        fontWeight = FontWeight.Bold,
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                // Prize / winning benefits
                SectionTitle("Winning Benefits")
                Spacer(modifier = Modifier.height(6.dp))
                Card(
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    shape = RoundedCornerShape(12.dp),
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        // A missing percentage is shown as 0.
                        Text(
                            "Winner wallet credit: ${match.winWalletPct ?: 0}% of total pool",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            "Loser wallet refund: ${match.loseWalletPct ?: 0}% of entry fee",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                SectionTitle("Passing Rule")
                Spacer(modifier = Modifier.height(6.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    // This diagram is fixed and does not depend on the slots the user picked. The
                    // pairs in each row are passed to MirrorSlotRow exactly as written.
                    SlotCard(
                        title = "Team 1 (Slots 1/3)",
                        modifier = Modifier.weight(1f),
                        accent = Color(0xFFFF8C00),
                    ) {
                        MirrorSlotRow(1, 4, accent = Color(0xFFFF8C00))
                        Spacer(modifier = Modifier.height(6.dp))
                        MirrorSlotRow(3, 2, accent = Color(0xFFFF8C00))
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    SlotCard(
                        title = "Team 2 (Slots 2/4)",
                        modifier = Modifier.weight(1f),
                        accent = Color(0xFF10B981),
                    ) {
                        MirrorSlotRow(2, 3, accent = Color(0xFF10B981))
                        Spacer(modifier = Modifier.height(6.dp))
                        MirrorSlotRow(4, 1, accent = Color(0xFF10B981))
                    }
                }

                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "1 5 5 1",
                    color = Color(0xFF6F6F6F),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )

                // With more than one slot, each sorted slot gets its own field, labeled with the
                // slot number and the letter from teamPosition.
                if (slotCount > 1) {
                    Spacer(modifier = Modifier.height(12.dp))
                    SectionTitle("Player Names")
                    Spacer(modifier = Modifier.height(8.dp))
                    // Each edit copies the list, replaces one index and assigns a new list so that
                    // Compose sees the state change. An index outside the list is left unchanged.
                    sortedSlots.forEachIndexed { index, slot ->
                        OutlinedTextField(
                            value = playerNames.getOrElse(index) { "" },
                            onValueChange = { newValue ->
                                val updated = playerNames.toMutableList()
                                if (index in updated.indices) updated[index] = newValue
                                playerNames = updated
                            },
                            label = { Text("Slot $slot - ${teamPosition(slot)} name") },
                            placeholder = { Text("Player name") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                } else {
                    Spacer(modifier = Modifier.height(12.dp))
                    SectionTitle("Your Name / Player 1")
                    Spacer(modifier = Modifier.height(8.dp))
                    // With one slot, each edit replaces the whole list with a single entry. This
                    // keeps its size equal to slotCount, which is 1.
                    OutlinedTextField(
                        value = playerNames.getOrElse(0) { "" },
                        onValueChange = { newValue ->
                            playerNames = listOf(newValue)
                        },
                        placeholder = { Text("Your name") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                // The warning card is clickable and calls onNavigateToAddCoins. It appears only
                // for paid entries that cost more than wallet plus winnings.
                if (insufficientBalance) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Card(
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF1A0E00)),
                        shape = RoundedCornerShape(10.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onNavigateToAddCoins() },
                    ) {
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                Icons.Default.AccountBalanceWallet,
                                contentDescription = null,
                                tint = Orange600,
                                modifier = Modifier.size(16.dp),
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = "Insufficient balance! Need ${CoinConfig.formatCoins(totalCost)} total coins. Tap to add coins.",
                                color = Orange600,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }

                // The view model's error text is shown unchanged. Nothing on this screen clears
                // it.
                if (errorMessage != null) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(errorMessage!!, color = Color.Red, fontSize = 12.sp)
                }

                Spacer(modifier = Modifier.height(16.dp))

                // The label follows a priority: a balance shortfall wins over missing names, and
                // only when both checks pass does it read Confirm Selection. The names go to
                // onConfirmJoin as typed; they are trimmed only for validation.
                PrimaryButton(
                    text = if (insufficientBalance) "Insufficient Balance" else if (!namesValid) "Enter ${if (slotCount > 1) "Player Names" else "Your Name"}" else "Confirm Selection",
                    enabled = !insufficientBalance && namesValid,
                    loading = isLoading,
                    onClick = { onConfirmJoin(sortedSlots, playerNames) },
                )

                Spacer(modifier = Modifier.height(8.dp))

                // This calls the same onBack as the top bar's arrow.
                TextButton(
                    onClick = onBack,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text("Go Back", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
                }

                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

/**
 * Shows one amount as a coin glyph, the formatted value and a label. Callers give each pill weight
 * 1, so three of them split the row evenly.
 */
@Composable
private fun BalancePill(label: String, value: Double, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Gray100),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("🪙", fontSize = 14.sp)
            Text(CoinConfig.formatCoins(value), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp)
        }
    }
}

/**
 * Stacks a small muted label over a semibold value, left-aligned, so the columns in each row of
 * the match card line up.
 */
@Composable
private fun DetailCol(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Slots cycle through four letters: slot 5 gives (5-1)%4 = 0, which is "A", and slot 7 gives 2,
 * which is "C". Slot 0 gives -1 in Kotlin, which falls to the else branch and returns "D".
 */
private fun teamPosition(slot: Int): String = when ((slot - 1) % 4) {
    0 -> "A"
    1 -> "B"
    2 -> "C"
    else -> "D"
}
