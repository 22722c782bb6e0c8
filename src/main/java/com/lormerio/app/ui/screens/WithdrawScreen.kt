/*
 * The redeem-winnings screen: a top bar with back, and WithdrawScreenContent under it. The body
 * lists the redeem tiers from the wallet offers, lets the user pick one and enter the payout
 * details, and sends the request. The server decides: a tier worth more than the winnings is
 * refused, and its message is shown under the button.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.CoinConfig
import com.lormerio.app.data.model.RedeemTierOffer
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.danger
import com.lormerio.app.ui.viewmodel.AppViewModel

/** Loads the offers and the balance on entry; the selected tier lives here and survives refreshes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // user can be null; the winnings passed to the content then fall back to 0.0.
    val user by viewModel.currentUser.collectAsState()
    val isRefreshing = viewModel.isRefreshing.collectAsState()
    // The tiers are passed on as a State, not a value, so the body reads .value itself when it
    // draws the list.
    val redeemTiers = viewModel.redeemTiers.collectAsState()
    // Kept with remember above the content, so the choice survives recomposition and
    // pull-to-refresh but not recreation of the activity, as on rotation; it starts null, which
    // keeps Redeem disabled.
    val selectedTier = remember { mutableStateOf<RedeemTierOffer?>(null) }

    LaunchedEffect(Unit) {
        // An error left by another screen is not this screen's.
        viewModel.clearError()
        // Both loads are launched from one effect keyed on Unit, so they run once per entry into
        // composition, right after the error is cleared.
        viewModel.loadWalletOffers()
        viewModel.loadBalance()
    }

    Scaffold(
        topBar = {
            BackTopBar("Redeem Winnings", onBack)
        }
    ) { padding ->
        WithdrawScreenContent(viewModel, isRefreshing, user?.winnings ?: 0.0, redeemTiers, selectedTier)(padding)
    }
}

/**
 * The scrolling withdraw form. The request goes through the view model: success shows its toast
 * and lowers the winnings, and the server's refusal arrives as the error line under the button.
 */
internal class WithdrawScreenBody(
    private val winnings: Double,
    private val redeemTiers: State<List<RedeemTierOffer>>,
    private val viewModel: AppViewModel,
    private val selectedTier: MutableState<RedeemTierOffer?>
) {
    /**
     * As an operator invoke, an instance is called like a function, body(), and draws the form
     * inside the caller's composition.
     */
    @Composable
    operator fun invoke() {
        val isLoading by viewModel.isLoading.collectAsState()
        val errorMessage by viewModel.errorMessage.collectAsState()
        // The payout details use rememberSaveable and so survive rotation, unlike the selected
        // tier held by the caller.
        var details by rememberSaveable { mutableStateOf("") }
        // Read once per composition, so every check below sees the same tier.
        val tier = selectedTier.value

        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Card(shape = RoundedCornerShape(14.dp)) {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text("Winnings available", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text("🪙 ${CoinConfig.formatCoins(winnings)}", fontSize = 24.sp, fontWeight = FontWeight.Bold)
                }
            }

            Text("Choose an amount", fontWeight = FontWeight.Bold, fontSize = 16.sp)
            // With no tiers the hint shows and the loop below draws nothing, so no tier can be
            // picked and Redeem stays disabled.
            if (redeemTiers.value.isEmpty()) {
                Text("No redeem options right now.", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            redeemTiers.value.forEach { offer ->
                val selected = tier?.id == offer.id
                // Tapping the card and tapping its radio button both set the same tier, so either
                // one picks it.
                Card(
                    onClick = { selectedTier.value = offer },
                    shape = RoundedCornerShape(12.dp),
                    border = if (selected) BorderStroke(2.dp, Orange600) else null
                ) {
                    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = selected, onClick = { selectedTier.value = offer })
                        Column(Modifier.weight(1f)) {
                            Text(offer.title, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                            Text(offer.subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                }
            }

            // The label follows the chosen tier's method and reads "UPI ID" before any tier is
            // picked.
            OutlinedTextField(
                value = details,
                onValueChange = { details = it },
                label = { Text("${tier?.method ?: "UPI"} ID") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            // The null return keeps the handler compile-safe even though enabled already needs a
            // tier, non-blank details and no load in progress. clearError removes the last message
            // before the new request, coins are sent as a Double, and details are trimmed, so "
            // name  " goes out as "name".
            Button(
                onClick = {
                    val chosen = tier ?: return@Button
                    viewModel.clearError()
                    viewModel.withdraw(chosen.coins.toDouble(), chosen.method, details.trim())
                },
                enabled = tier != null && details.isNotBlank() && !isLoading,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Orange600, contentColor = Color.White)
            ) {
                // While the request runs the button shows a spinner in place of its label and,
                // through enabled, ignores further taps.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text("Redeem", fontWeight = FontWeight.Bold)
                }
            }

            // orEmpty is only for the type checker: errorMessage is a delegated local and cannot
            // be smart cast, though the blank check has already ruled out null.
            if (!errorMessage.isNullOrBlank()) {
                Text(errorMessage.orEmpty(), color = danger, fontSize = 13.sp)
            }
        }
    }
}
