/*
 * Shows a finished match's results: the participants ranked by placement (unplaced last), then by
 * prize won, then by kills, under the match's result note. The match is loaded by id when the
 * screen opens; until it arrives the completed-matches list stands in, and a spinner shows while
 * neither has it.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lormerio.app.data.MatchDisplay
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * selectedMatch is shared view-model state, so it may still hold a match opened earlier; the id
 * check below keeps that match off this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MatchResultDetailScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBack: () -> Unit
) {
    val selectedMatch by viewModel.selectedMatch.collectAsState()
    val completedMatches by viewModel.completedMatches.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // The loaded detail wins only when its id equals matchId. For example, opening "12" while
    // selectedMatch still holds match 7 falls back to the completed-matches entry for 12, and
    // match stays null if neither has it.
    val match = selectedMatch?.takeIf { it.id == matchId } ?: completedMatches.find { it.id == matchId }

    LaunchedEffect(matchId) {
        // A non-numeric id starts no load, so only the completed-matches list can supply the
        // match. The effect runs again only when matchId changes.
        matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
    }

    // Kills decides only among equal prizes, and prize only among equal placements.
    val ranked = remember(match) {
        // A null match sorts an empty list, and the list is sorted again only when a different
        // match value arrives.
        match?.participants.orEmpty().sortedWith(
            KillsDescendingComparator(PrizeWonDescendingComparator(PlacementComparator()))
        )
    }
    // A missing note becomes an empty string, and the content lambda is rebuilt only when the note
    // or the ranking changes.
    val content = remember(match?.resultNote, ranked) { MatchResultDetailContent(match?.resultNote.orEmpty(), ranked) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        match?.let { MatchDisplay.eventWithId(it) } ?: "Match Result",
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The order of these checks matters: a match in hand is shown even while errorMessage
            // is set, for example after a failed detail load when the list entry exists.
            when {
                match != null -> content()
                // errorMessage is set by many failing view-model calls, not only loadMatchDetail,
                // so the text shown here can come from another screen's failure.
                errorMessage != null -> Text(
                    errorMessage.orEmpty(),
                    modifier = Modifier.padding(24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                else -> CircularProgressIndicator(color = Orange600)
            }
        }
    }
}
