/*
 * Lists the active games of one hub. The hub is found among the view model's hubs by id or slug
 * (home links a hub by either); its games are the loaded games whose hubId is that hub's id. A tap
 * opens the game's matches.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import com.lormerio.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HubGamesScreen(
    viewModel: AppViewModel,
    hubId: String,
    onBack: () -> Unit,
    onGameClick: (String) -> Unit
) {
    val hubs by viewModel.gameHubs.collectAsState()
    val games by viewModel.games.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // An unknown hub (hubs not loaded yet) falls back to matching games on the id as given.
    val hub = hubs.firstOrNull { it.id == hubId || it.slug == hubId }
    val hubGames = games.filter { it.hubId == (hub?.id ?: hubId) }

    LaunchedEffect(hubId) {
        viewModel.loadGames()
    }

    Scaffold(
        topBar = {
            BackTopBar(hub?.name ?: "Games", onBack)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        GamesList(
            games = hubGames,
            emptyText = errorMessage ?: "No games in this hub yet.",
            onGameClick = onGameClick,
            modifier = Modifier.padding(padding)
        )
    }
}
