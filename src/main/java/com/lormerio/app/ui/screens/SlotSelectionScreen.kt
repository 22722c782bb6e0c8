/*
 * Renders the screen where a player picks one or more numbered slots in a match before joining.
 * The composable collects the match list, the selected match and the refresh flag from
 * AppViewModel as state. It requests match detail once for each matchId and resolves the match
 * from the selected match or the list. It then shows one of three states: a spinner while no match
 * is found, a confirmation once the player has joined, or a four-column slot grid. The grid keeps
 * its selection locally and hands it to onSlotsSelected in ascending order, and both content
 * states refresh through the same remembered callback.
 */
package com.lormerio.app.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lormerio.app.data.MatchDisplay
import com.lormerio.app.ui.components.PullRefreshLayout
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.Orange700
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * matchId is compared as a string against match ids but parsed to Int for every view-model call,
 * so the two uses must agree on the same id text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SlotSelectionScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBack: () -> Unit,
    onSlotsSelected: (List<Int>) -> Unit
) {
    val matches by viewModel.matches.collectAsState()
    val selectedMatch by viewModel.selectedMatch.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // The selected match is used only when its id equals matchId, so a selection left over from
    // another match falls through to the list lookup; if neither source has it, match is null and
    // the spinner shows.
    val match = selectedMatch?.takeIf { it.id == matchId } ?: matches.firstOrNull { it.id == matchId }
    // The picked slot numbers live only in this composition, not in the view model, so they are
    // lost when the screen leaves composition.
    var selectedSlots by remember { mutableStateOf(setOf<Int>()) }

    // Keyed on matchId, so the load runs on entry and again only when matchId changes; a
    // non-numeric id gives null from toIntOrNull and no load is requested, leaving the spinner
    // unless the list already holds the match.
    LaunchedEffect(matchId) {
        matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
    }

    // Keyed on matchId and viewModel so PullRefreshLayout gets the same lambda across
    // recompositions; the trailing Unit makes the lambda's type () -> Unit rather than the
    // nullable result of let.
    val onRefresh = remember(matchId, viewModel) {
        {
            matchId.toIntOrNull()?.let { viewModel.refreshMatchDetail(it) }
            Unit
        }
    }

    // Returning here keeps every later step from reading a null match.
    if (match == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Orange600)
        }
        return
    }

    // A joined player gets a confirmation instead of the grid; the back arrow and "View match"
    // both just call onBack.
    if (match.isJoined) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("You're in", fontWeight = FontWeight.Bold) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.Default.ArrowBack, "Back")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
                )
            },
            containerColor = MaterialTheme.colorScheme.background
        ) { padding ->
            PullRefreshLayout(
                isRefreshing = isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
            ) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Icon(
                        Icons.Default.CheckCircle,
                        contentDescription = null,
                        tint = Orange600,
                        modifier = Modifier.size(64.dp)
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        "You've joined this match",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(24.dp))
                    Button(
                        onClick = onBack,
                        colors = ButtonDefaults.buttonColors(containerColor = Orange600),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            "View match",
                            modifier = Modifier.padding(vertical = 8.dp),
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
        // Without this return the slot grid below would also compose under the confirmation.
        return
    }

    // The result picks the mode: 1 or less means single selection, with its own title, hint text
    // and tap behavior; anything larger is the cap on how many slots can be held at once.
    val maxSlots = MatchDisplay.maxJoinSlots(match)
    // A set makes the per-slot busy checks and the free counts membership lookups.
    val taken = match.takenSlots.toSet()
    // A picked slot that a refresh reports as taken leaves the selection, so it is not submitted.
    LaunchedEffect(taken) { selectedSlots = selectedSlots - taken }
    // Slots are numbered 1 through totalPlayers inclusive, e.g. 10 players gives 1..10, and a
    // total of zero or less gives an empty grid.
    val slots = (1..match.totalPlayers).toList()
    // Translucent variant of the surface color, used only as the background of taken slots.
    val slotSurface = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f)
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (maxSlots <= 1) "Select your slot" else "Select up to $maxSlots slots",
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        bottomBar = {
            Surface(
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 2.dp,
                shadowElevation = 8.dp
            ) {
                // sorted turns the set into an ascending list, e.g. picks {7, 2, 5} arrive as [2,
                // 5, 7]; the button stays disabled while nothing is picked.
                Button(
                    onClick = { onSlotsSelected(selectedSlots.sorted()) },
                    enabled = selectedSlots.isNotEmpty(),
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 8.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Orange600)
                ) {
                    // The count appears only from two picks upward, so a single pick reads just
                    // "Continue".
                    Text(
                        if (selectedSlots.size < 2) "Continue" else "Continue (${selectedSlots.size})",
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        PullRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            LormerioScreenScroll(modifier = Modifier.fillMaxSize()) {
                // The free count only subtracts taken numbers that lie inside the slot range, e.g.
                // 10 slots with taken [2, 4, 11] shows 8.
                Text(
                    if (maxSlots <= 1) {
                        "Choose a free slot (${slots.count { it !in taken }} left). Only you can pick your own slot."
                    } else {
                        "Choose up to $maxSlots free slots (${slots.count { it !in taken }} open). Only you can pick your own slot."
                    },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.height(16.dp))
                BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                    // Touch targets: 56dp, above the 48dp minimum.
                    val gap = 8.dp
                    // chunked splits the slots into rows of this size, e.g. 10 slots become [1–4],
                    // [5–8] and [9, 10].
                    val columns = 4
                    val btnHeight = 56.dp
                    // BoxWithConstraints stacks its children, so the rows sit in a column to come
                    // one under another.
                    Column(verticalArrangement = Arrangement.spacedBy(gap)) {
                    slots.chunked(columns).forEach { row ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(gap)
                        ) {
                            // Each slot derives its look from two memberships, and busy is checked
                            // before selected, so a taken slot always renders as taken even if it
                            // is in selectedSlots.
                            row.forEach { n ->
                                val busy = n in taken
                                val selected = n in selectedSlots
                                val outline = MaterialTheme.colorScheme.outline
                                // Each color animates toward its target separately, and the
                                // per-slot label keeps each animation distinct in tooling.
                                val bg by animateColorAsState(
                                    when {
                                        busy -> slotSurface
                                        selected -> Orange600
                                        else -> MaterialTheme.colorScheme.surface
                                    },
                                    label = "slot-bg-$n",
                                )
                                val border by animateColorAsState(
                                    when {
                                        busy -> MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)
                                        selected -> Orange700
                                        else -> outline
                                    },
                                    label = "slot-border-$n",
                                )
                                val textColor by animateColorAsState(
                                    when {
                                        busy -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                                        selected -> Color.White
                                        else -> MaterialTheme.colorScheme.onSurface
                                    },
                                    label = "slot-text-$n",
                                )
                                // weight(1f) splits the row width equally among the four cells
                                // after the 8dp gaps, and the clip, background and border all use
                                // the same 8dp rounded shape so the fill and outline line up.
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(btnHeight)
                                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
                                        .background(bg)
                                        .border(1.dp, border, androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
                                        .clickable(
                                            enabled = !busy,
                                            role = androidx.compose.ui.semantics.Role.Button
                                        ) {
                                            // A tap on a picked slot always removes it. In single
                                            // mode a new tap replaces the pick, and in multi mode
                                            // a slot is added only while under the cap. With
                                            // maxSlots 3 and picks {1, 4, 6}, a tap on 8 leaves
                                            // the set unchanged. Taken slots never reach this
                                            // block because clickable is disabled for them.
                                            selectedSlots = when {
                                                n in selectedSlots -> selectedSlots - n
                                                maxSlots <= 1 -> setOf(n)
                                                selectedSlots.size < maxSlots -> selectedSlots + n
                                                else -> selectedSlots
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The label is the slot's own number, colored by the animated
                                    // text color so it stays readable on the orange selected fill.
                                    Text(
                                        n.toString(),
                                        style = MaterialTheme.typography.bodyMedium,
                                        fontWeight = FontWeight.Bold,
                                        color = textColor,
                                    )
                                }
                            }
                            // Fills a short last row with empty weighted spacers so its cells keep
                            // the width of full rows; e.g. the row [9, 10] gets two spacers.
                            repeat(columns - row.size) {
                                Spacer(Modifier.weight(1f))
                            }
                        }
                    }
                    }
                }
            }
        }
    }
}
