/*
 * Lists every active game the view model holds and opens a game's matches on tap. The games are
 * loaded when the screen first composes; GamesList, the list itself, is shared with the hub's
 * games screen.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import com.lormerio.app.data.model.Game
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * Uses a plain TopAppBar with no navigation icon; opening a game is passed out through onGameClick
 * with the game's id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GamesScreen(
    viewModel: AppViewModel,
    onGameClick: (String) -> Unit
) {
    // Both flows are collected here; a change in either one recomposes the screen.
    val games by viewModel.games.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Keyed on Unit, so the load runs once each time the screen enters composition and not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.loadGames()
    }

    // When errorMessage is non-null and the list is empty, the error replaces the default empty
    // text. When games are present, the error is not shown on this screen.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Games", fontWeight = FontWeight.Bold) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        GamesList(
            games = games,
            emptyText = errorMessage ?: "No games available yet.",
            onGameClick = onGameClick,
            modifier = Modifier.padding(padding)
        )
    }
}

/** One card per game, or a centred [emptyText] when there is none; a tap passes the game's id. */
@Composable
internal fun GamesList(
    games: List<Game>,
    emptyText: String,
    onGameClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied in both branches; the 32 dp padding applies only to the
    // empty message.
    if (games.isEmpty()) {
        Box(modifier = modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
            Text(emptyText, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
        }
        // The early return makes sure only one of the two layouts is emitted.
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Keying by id keeps cards stable across reloads, and duplicate ids would make LazyColumn
        // throw. The tap hands the id string to the caller.
        items(games, key = { it.id }) { game ->
            GameCard(game = game, onClick = { onGameClick(game.id) })
        }
    }
}

/** The game's image (or a controller icon without one), name, type and counters. */
@Composable
private fun GameCard(game: Game, onClick: () -> Unit) {
    // Card's onClick overload makes the whole card one clickable, with the ripple clipped to its
    // rounded shape.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, Orange600.copy(alpha = 0.4f))
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The clip applies to the box's contents, so the cropped image takes the 12 dp rounded
            // corners. The tinted background shows behind the image.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Orange600.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                // Only blank URLs fall back to the icon. A non-blank URL that fails to load leaves
                // the tinted box empty, since no placeholder or error image is set.
                if (game.imageUrl.isNotBlank()) {
                    AsyncImage(
                        model = game.imageUrl,
                        contentDescription = game.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    Icon(Icons.Filled.SportsEsports, contentDescription = null, tint = Orange600)
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Long names are cut to one line with an ellipsis, so the card height stays
                // constant.
                Text(game.name, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // A blank type drops the whole line, and the counters move up directly under the
                // name.
                if (game.type.isNotBlank()) {
                    Text(game.type, fontSize = 12.sp, color = Orange600)
                }
                // Both counters are printed as the raw numbers the model holds, for example "12
                // matches • 340 players".
                Text(
                    "${game.totalMatches} matches • ${game.activePlayers} players",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
