/*
 * The list under the challenge tabs: one card per challenge with its game, stake, players and
 * state. An open challenge made by someone else offers an Accept button, which goes through the
 * view model; the list stays scrollable when empty so pull to refresh still works.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.Challenge
import com.lormerio.app.data.model.ChallengeStatus
import com.lormerio.app.data.model.User
import com.lormerio.app.ui.theme.AppCard
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.goldCoin
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * Takes the list and user from the caller and uses the view model only for the loading flag and
 * the accept call.
 */
@Composable
fun ChallengesList(challenges: List<Challenge>, user: User?, viewModel: AppViewModel) {
    // Every Accept button reads this one shared flag, so all of them are disabled together while
    // it is true.
    val isLoading by viewModel.isLoading.collectAsState()
    // The list stays a LazyColumn even with no challenges; it then holds only the message item.
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // With an empty list, items below adds nothing, so this message is the only row.
        if (challenges.isEmpty()) {
            item {
                Text("No challenges here yet", color = Gray500, modifier = Modifier.fillMaxWidth().padding(top = 32.dp))
            }
        }
        // Keying by id keeps a card's identity through updates; LazyColumn throws on duplicate
        // keys, so ids must be unique.
        items(challenges, key = { it.id }) { c ->
            // The creator cannot accept their own challenge.
            val canAccept = c.status == ChallengeStatus.OPEN && c.creatorName != user?.username
            Card(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = AppCard)
            ) {
                Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // Blank parts are dropped before joining: challengeNo "C12" with game
                        // "Chess" gives "C12 · Chess", and a blank number gives just "Chess". When
                        // both are blank the line is empty.
                        Text(
                            listOf(c.challengeNo, c.game).filter { it.isNotBlank() }.joinToString(" · "),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 15.sp
                        )
                        // toInt drops any fractional part, so an amount of 49.9 shows as 49 coins.
                        Text("Amount: ${c.amount.toInt()} coins", color = goldCoin, fontSize = 13.sp)
                        // The if expression is the right-hand operand of +, so a blank acceptor
                        // adds nothing and only "By " plus the creator name is shown.
                        Text(
                            "By ${c.creatorName}" + if (c.acceptorName.isNotBlank()) " vs ${c.acceptorName}" else "",
                            color = Gray500,
                            fontSize = 12.sp
                        )
                        // Shows the enum constant's name exactly as declared, for example OPEN,
                        // with no reformatting.
                        Text(c.status.name, color = Orange600, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                    }
                    // canAccept compares the creator name to user?.username. With no user that
                    // value is null, so every OPEN challenge shows Accept.
                    if (canAccept) {
                        Button(
                            onClick = { c.id.toIntOrNull()?.let { viewModel.acceptChallenge(it) } },
                            enabled = !isLoading,
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Orange600)
                        ) { Text("Accept") }
                    }
                }
            }
        }
    }
}
